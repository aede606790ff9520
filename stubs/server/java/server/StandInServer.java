/*
 * Stand-in for the app's backend (portal host, community host and the /soap-policy host), which
 * can't be had. It speaks the app's protocol as http/HttpClient sends it, on 127.0.0.1, over
 * OkHttp's MockWebServer:
 * - an encrypted POST carries its AES key in "api-key" (URL-encoded Base64 of the key, RSA/ECB/PKCS1
 *   encrypted with this server's certificate, stubs/server/server-cert.pem); the body is
 *   util.AESCryptUtil's Base64(AES/CBC, key = IV = that key) and the answer goes back the same way;
 * - plain POSTs, GETs and multipart uploads are read as they come, and answered in plain JSON;
 * - each path answers with the JSON (and HTTP status) that the test or the run set for it;
 * - every request is recorded, decrypted, so a test can check what the app sent.
 */
package server;

import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.util.AESCryptUtil;

import org.apache.commons.codec.binary.Base64;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer {

    /** Where the PEM files and the data folder live (the project's stubs/server). */
    public static final File HOME = new File(System.getProperty("standin.home", "stubs/server"));

    private final MockWebServer web = new MockWebServer();
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<ReceivedRequest> received = new CopyOnWriteArrayList<>();
    private final String certificate;
    private final PrivateKey privateKey;

    private static final class Answer {
        final int status;
        final String json;

        Answer(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    public StandInServer() throws IOException {
        certificate = pem(new File(HOME, "server-cert.pem"), "CERTIFICATE");
        String key = pem(new File(HOME, "server-key.pem"), "PRIVATE KEY");
        try {
            String base64 = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64(base64)));
        } catch (Exception e) {
            throw new IOException("stand-in server: cannot read server-key.pem", e);
        }
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    /** Starts listening on 127.0.0.1 (a free port). */
    public StandInServer start() throws IOException {
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public void shutdown() throws IOException {
        try {
            web.shutdown();
        } catch (IOException e) {
            // a connection thread still busy after MockWebServer's five seconds (a loaded machine): the port is
            // closed all the same, and the next test starts its own server
            System.err.println("stand-in server: " + e.getMessage());
        }
    }

    /** "http://127.0.0.1:port", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + web.getPort();
    }

    /** The certificate (PEM) whose public key the app must encrypt its AES keys with. */
    public String certificate() {
        return certificate;
    }

    /**
     * Points the app's settings at this server: the portal host, the community host, the
     * /soap-policy host, and the certificate for the api-key.
     */
    public void pointAppHere() {
        UrlConfig.baseUrl = url();
        UrlConfig.communityUrl = url();
        UrlConfig.policyHostUrl = url();
        UrlConfig.serverCertificate = certificate;
    }

    /** Answers path (no query, e.g. "/msconsumer/api/agent/login") with json, HTTP 200. */
    public void answer(String path, String json) {
        answer(path, 200, json);
    }

    /** Answers path with the given HTTP status (e.g. 401, 500) and body. */
    public void answer(String path, int status, String json) {
        answers.put(path, new Answer(status, json == null ? "" : json));
    }

    /**
     * Loads one answer per file from dir: dir/msconsumer/api/agent/login.json answers
     * "/msconsumer/api/agent/login". "${server}" in an answer stands for url(). Other files
     * (e.g. an advert's picture dir/img/splash.png) are served as they are, under their own path.
     */
    public void seed(File dir) throws IOException {
        Path root = dir.toPath();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                if (Files.isRegularFile(file) && name.endsWith(".json")) {
                    answer("/" + name.substring(0, name.length() - ".json".length()),
                            new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                } else if (Files.isRegularFile(file)) {
                    this.files.put("/" + name, Files.readAllBytes(file));
                }
            }
        }
    }

    /** All requests received so far, oldest first. */
    public List<ReceivedRequest> requests() {
        return new ArrayList<>(received);
    }

    /** The last request received on path, or null. */
    public ReceivedRequest lastRequest(String path) {
        ReceivedRequest last = null;
        for (ReceivedRequest r : received) {
            if (r.path.equals(path)) last = r;
        }
        return last;
    }

    private MockResponse handle(RecordedRequest request) {
        ReceivedRequest r;
        try {
            r = ReceivedRequest.read(request, this::aesKeyOf);
        } catch (Exception e) {
            // e.g. an api-key made with another certificate: nothing can be read, nor answered
            // in a way the client can decrypt
            System.err.println("stand-in server: cannot read " + request.getPath() + ": " + e);
            return new MockResponse().setResponseCode(400).setBody("cannot read the request: " + e);
        }
        received.add(r);

        byte[] file = files.get(r.path);
        if (file != null) {
            return new MockResponse().setBody(new okio.Buffer().write(file));
        }
        Answer answer = find(r.path);
        if (answer == null) {
            System.err.println("stand-in server: no answer for " + r.path);
            // a failure the app handles: state != "0" (and no code "200") goes to OnFailed with msg
            answer = new Answer(200, "{\"state\":\"1\",\"msg\":\"stand-in server: no answer for " + r.path + "\"}");
        }
        // Only a request that brought its AES key (an encrypted POST) gets an encrypted answer.
        // Everything else is answered in plain JSON: plain requests and uploads expect that, and
        // a GET flagged encrypted sends no api-key (HttpClient adds it for POST only), so the
        // server has no key to encrypt with and the client reads the answer as plain.
        String body = answer.json.replace("${server}", url());
        if (r.aesKey != null && answer.status == 200) {
            body = AESCryptUtil.encryptByKey(body, r.aesKey);
        }
        return new MockResponse()
                .setResponseCode(answer.status)
                .setHeader("Content-Type", r.aesKey != null ? "text/plain;charset=utf-8" : "application/json;charset=utf-8")
                .setBody(body);
    }

    /** Exact path, else the longest answered path that the request path continues ("/v1/insure/topay/{orderNo}"). */
    private Answer find(String path) {
        Answer answer = answers.get(path);
        String best = null;
        if (answer == null) {
            for (String p : answers.keySet()) {
                if (path.startsWith(p + "/") && (best == null || p.length() > best.length())) best = p;
            }
            if (best != null) answer = answers.get(best);
        }
        return answer;
    }

    /** api-key header: URL-encoded Base64 of RSA/ECB/PKCS1(aesKey), as HttpClient writes it. */
    private String aesKeyOf(String apiKey) throws Exception {
        String base64 = URLDecoder.decode(apiKey, "utf-8");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.decodeBase64(base64)), StandardCharsets.UTF_8);
    }

    /** The first "-----BEGIN type-----" ... "-----END type-----" block of a PEM file. */
    private static String pem(File file, String type) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        Matcher m = Pattern.compile("-----BEGIN " + type + "-----[\\s\\S]*?-----END " + type + "-----").matcher(text);
        if (!m.find()) throw new IOException("no " + type + " in " + file);
        return m.group();
    }
}
