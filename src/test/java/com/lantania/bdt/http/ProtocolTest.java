/*
 * Sends requests through HttpRequests as the screens do and checks both sides against a local
 * server: what arrived (method, encryption, headers, query parameters, body or multipart parts)
 * and what reached the callback. Each test sets the server's answer first, sends one request, then
 * waits on an Outcome, which records OnSuccess or OnFailed and runs the main looper until one of
 * them comes. setUp starts the server, points the app at it and stores the token that requests
 * carry; tearDown stops the server.
 */
package com.lantania.bdt.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.lantania.bdt.callback2.CodeHttpTask;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.GreetingCardRequest;
import com.lantania.bdt.request.LoginRequest;
import com.lantania.bdt.request.PostListRequest;
import com.lantania.bdt.request.RandomImageRequest;
import com.lantania.bdt.request.SavePictureRequest;
import com.lantania.bdt.result.ResultImageVercode;
import com.lantania.bdt.result.ResultLogin;
import com.lantania.bdt.result.ResultPostCard;
import com.lantania.bdt.result.ResultSetTouXiang;
import com.lantania.bdt.result.ResultVideoList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import server.ReceivedRequest;
import server.StandInServer;

/**
 * The app's protocol end to end: requests sent through HttpRequests as the screens send them,
 * answered by the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    private static final String LOGIN = "/msconsumer/api/agent/login";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        server.pointAppHere();
        // a logged-in user: the token that the request paths carry (UserPrefs keeps the first
        // context it is given for the whole process; every test writes the same token)
        Context app = RuntimeEnvironment.getApplication();
        UserPrefs.initialize(app);
        // Writes the token straight into the preferences file with a synchronous commit, so it is
        // stored before the first request is built; later tests expect it back as tok-1.
        app.getSharedPreferences("User_Config", Context.MODE_PRIVATE).edit().putString("User_Token", "tok-1").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void encryptedPost_stateZeroReachesOnSuccess() throws Exception {
        // A state of 0 marks success in this answer format, so this answer must reach OnSuccess
        // with its data parsed.
        server.answer(LOGIN, "{\"state\":\"0\",\"msg\":\"登录成功\",\"data\":{\"token\":\"tok-2\",\"agentCode\":\"A001\"}}");
        LoginRequest req = new LoginRequest();
        req.name = "13800000000";
        req.pass = "secret";

        Outcome<ResultLogin> out = new Outcome<>();
        HttpRequests.sendRequest(req, ResultLogin.class, out);
        out.await();

        ReceivedRequest got = server.lastRequest(LOGIN);
        assertEquals("POST", got.method);
        // The body arrived encrypted, yet as the server reads it, it equals getBody(); the request
        // also carries the client header and the app version as a query parameter.
        assertTrue(got.encrypted());
        assertEquals(req.getBody(), got.body);
        assertEquals("bdt_app", got.header("bdb-wx"));
        assertEquals("74", got.queryParam("version"));
        assertEquals("tok-2", out.success.data.token);
        assertEquals("A001", out.success.data.agentCode);
    }

    @Test
    public void encryptedPost_otherStateReachesOnFailedWithServerMsg() throws Exception {
        // Any state other than 0 goes to OnFailed, carrying the server's msg text unchanged.
        server.answer(LOGIN, "{\"state\":\"1\",\"msg\":\"密码错误\"}");
        LoginRequest req = new LoginRequest();
        req.name = "13800000000";
        req.pass = "wrong";

        Outcome<ResultLogin> out = new Outcome<>();
        HttpRequests.sendRequest(req, ResultLogin.class, out);
        out.await();

        assertNull(out.success);
        assertEquals("密码错误", out.failure.msg);
    }

    @Test
    public void getRequest_sentWithoutBodyOrKey() throws Exception {
        // flagged encrypted, but a GET carries no api-key: the answer is plain JSON, read as it is
        server.answer("/msconsumer/api/agent/getRandomImage", "{\"state\":\"0\",\"data\":{\"sessionId\":\"s1\"}}");
        RandomImageRequest req = new RandomImageRequest();
        req.token = "tok-1";

        Outcome<ResultImageVercode> out = new Outcome<>();
        HttpRequests.sendRequest(req, ResultImageVercode.class, out);
        out.await();

        ReceivedRequest got = server.lastRequest("/msconsumer/api/agent/getRandomImage");
        // The token travels in the query string and the body is empty.
        assertEquals("GET", got.method);
        assertFalse(got.encrypted());
        assertEquals("", got.body);
        assertEquals("tok-1", got.queryParam("token"));
        assertEquals("s1", out.success.data.sessionId);
    }

    @Test
    public void plainRequest_answerParsedAsIs() throws Exception {
        server.answer("/msconsumer/bxb/greetingCard.jsp", "{\"state\":\"0\",\"data\":[{\"name\":\"生日\"}]}");
        GreetingCardRequest req = new GreetingCardRequest();

        Outcome<ResultPostCard> out = new Outcome<>();
        HttpRequests.sendRequest(req, ResultPostCard.class, out);
        out.await();

        ReceivedRequest got = server.lastRequest("/msconsumer/bxb/greetingCard.jsp");
        assertEquals("POST", got.method);
        // A plain request carries no api-key header, and its body goes out exactly as getBody()
        // returns it.
        assertNull(got.header("api-key"));
        assertEquals(req.getBody(), got.body);
        assertEquals("生日", out.success.data.get(0).name);
    }

    @Test
    public void upload_sendsFileAsMultipartPart() throws Exception {
        server.answer("/msconsumer/api/v1/mycard/savePicture", "{\"state\":\"0\",\"data\":\"avatar-url\"}");
        // createTempFile already gives a name ending in .png, such as avatar123.png, and the
        // expected part filename adds .png again, giving avatar123.png.png.
        File picture = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
        Files.write(picture.toPath(), bytes);
        Map<String, DTOFile> files = new HashMap<>();
        DTOFile dtoFile = new DTOFile();
        dtoFile.filePath = picture.getAbsolutePath();
        files.put("picture", dtoFile);

        Outcome<ResultSetTouXiang> out = new Outcome<>();
        // The map key becomes the multipart part name, picture, and the token is expected in the
        // query string.
        HttpRequests.sendUploadRequest(new SavePictureRequest(), ResultSetTouXiang.class, files, out);
        out.await();

        ReceivedRequest got = server.lastRequest("/msconsumer/api/v1/mycard/savePicture");
        assertEquals("tok-1", got.queryParam("token"));
        ReceivedRequest.Part part = got.part("picture");
        assertEquals(picture.getName() + ".png", part.filename);
        // The file's bytes must arrive unchanged in that part.
        assertArrayEquals(bytes, part.data);
        assertEquals("avatar-url", out.success.data);
    }

    @Test
    public void http500_reachesOnFailedAsTimeout() throws Exception {
        // Status 500 with an empty body must reach OnFailed, carrying the status as responseCode
        // and the fixed network-timeout message instead of any server text.
        server.answer(LOGIN, 500, "");
        LoginRequest req = new LoginRequest();
        req.name = "13800000000";
        req.pass = "secret";

        Outcome<ResultLogin> out = new Outcome<>();
        HttpRequests.sendRequest(req, ResultLogin.class, out);
        out.await();

        assertEquals("500", out.failure.responseCode);
        assertEquals("网络超时，请检查您的网络", out.failure.msg);
    }

    @Test
    public void communityRequest_code200ReachesOnSuccess() throws Exception {
        // Community answers mark success with code 200 instead of a state field; sendSimpleRequest
        // is expected to treat 200 as success.
        server.answer("/app/call/postList", "{\"code\":\"200\",\"msg\":\"成功\",\"data\":[{\"id\":\"p1\",\"userName\":\"小王\"}]}");
        PostListRequest req = new PostListRequest();
        req.postId = "7";
        req.postType = "4";
        req.pageNumber = "1";
        req.pageSize = "5";

        Outcome<ResultVideoList> out = new Outcome<>();
        HttpRequests.sendSimpleRequest(req, ResultVideoList.class, out);
        out.await();

        ReceivedRequest got = server.lastRequest("/app/call/postList");
        assertFalse(got.encrypted());
        assertEquals(req.getBody(), got.body);
        // The request is not encrypted, and the token is read from the JSON body.
        assertEquals("tok-1", got.json().get("token").getAsString());
        assertEquals("p1", out.success.data.get(0).id);
    }

    /** Catches the callback, which comes on the main looper. */
    private static class Outcome<R> implements HttpTask.Callback<R>, CodeHttpTask.Callback<R> {
        /**
         * Implements both callback types so the same recorder can be passed to each HttpRequests
         * send method used here; whichever callback runs stores its result and sets done.
         */
        R success;
        R failure;
        /**
         * Set only from the callbacks, which run when this thread idles the main looper, so await
         * reads it on the same thread that wrote it.
         */
        boolean done;

        @Override
        public void OnSuccess(R result) {
            success = result;
            done = true;
        }

        @Override
        public void OnFailed(R result) {
            failure = result;
            done = true;
        }

        void await() throws InterruptedException {
            // Up to 400 rounds of a 25 ms sleep, about 10 s, giving the server threads time to
            // answer before each idle delivers any posted callback; a missing callback fails the
            // assertion below.
            for (int i = 0; i < 400 && !done; i++) {
                Thread.sleep(25);
                shadowOf(getMainLooper()).idle();
            }
            assertTrue("no callback within 10 s", done);
        }
    }
}
