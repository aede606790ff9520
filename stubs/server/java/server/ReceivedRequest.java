/*
 * Part of the stand-in for the app's backend (see StandInServer): one request as the stand-in
 * received it, decrypted: method, path, query, headers, the JSON body (for an encrypted POST the
 * decrypted text, which is the request's getBody()), and for a multipart upload its parts.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantania.bdt.util.AESCryptUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class ReceivedRequest {

    /** Reads the AES key out of an api-key header value. */
    interface KeyReader {
        String aesKey(String apiKey) throws Exception;
    }

    /** One part of a multipart/form-data upload. */
    public static class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + (filename != null ? "=" + filename : "") + " (" + data.length + " bytes)";
        }
    }

    public final String method;
    public final String path;
    /** The query as sent (token and the common source/sign/version params), or null. */
    public final String query;
    public final Headers headers;
    /** The AES key from api-key, or null when the request brought none. */
    public final String aesKey;
    /** Body text: decrypted for an encrypted POST, as sent otherwise ("" for GET and uploads). */
    public final String body;
    /** Parts of a multipart upload, else empty. */
    public final List<Part> parts;
    private final HttpUrl url;

    private ReceivedRequest(RecordedRequest r, String aesKey, String body, List<Part> parts) {
        this.url = r.getRequestUrl();
        this.method = r.getMethod();
        this.path = url.encodedPath();
        this.query = url.encodedQuery();
        this.headers = r.getHeaders();
        this.aesKey = aesKey;
        this.body = body;
        this.parts = parts;
    }

    static ReceivedRequest read(RecordedRequest r, KeyReader keys) throws Exception {
        String apiKey = r.getHeader("api-key");
        String contentType = r.getHeader("Content-Type");
        byte[] raw = r.getBody().readByteArray();
        if (apiKey != null) {
            String aesKey = keys.aesKey(apiKey);
            String body = AESCryptUtil.decryptByKey(new String(raw, StandardCharsets.UTF_8), aesKey);
            if (body == null) throw new IllegalArgumentException("body does not decrypt with the api-key's AES key");
            return new ReceivedRequest(r, aesKey, body, Collections.<Part>emptyList());
        }
        if (contentType != null && contentType.startsWith("multipart/")) {
            return new ReceivedRequest(r, null, "", multipart(contentType, raw));
        }
        return new ReceivedRequest(r, null, new String(raw, StandardCharsets.UTF_8), Collections.<Part>emptyList());
    }

    public boolean encrypted() {
        return aesKey != null;
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A query parameter, URL-decoded (e.g. "token"). */
    public String queryParam(String name) {
        return url.queryParameter(name);
    }

    /** The body as a JSON object (Gson). */
    public JsonObject json() {
        return new JsonParser().parse(body).getAsJsonObject();
    }

    public Part part(String name) {
        for (Part p : parts) {
            if (p.name.equals(name)) return p;
        }
        return null;
    }

    private static List<Part> multipart(String contentType, byte[] raw) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        List<Part> parts = new ArrayList<>();
        if (!b.find()) return parts;
        // ISO-8859-1 keeps one char per byte, so the part's bytes come back unchanged
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String[] chunks = text.split(Pattern.quote("--" + b.group(1)));
        for (int i = 1; i < chunks.length; i++) {
            String chunk = chunks[i];
            if (chunk.startsWith("--")) break;
            int end = chunk.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = chunk.substring(0, end);
            String content = chunk.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.add(new Part(param(head, "name"), param(head, "filename"), headerLine(head, "Content-Type"),
                    content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private static String param(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static String headerLine(String head, String name) {
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    @Override
    public String toString() {
        return method + " " + path + (query != null ? "?" + query : "") + (encrypted() ? " [encrypted]" : "")
                + (parts.isEmpty() ? " " + body : " " + parts);
    }
}
