/*
 * Checks how NetPostMgr reads the server's {code, message} reply, using real HTTP to a JDK
 * HttpServer on a loopback port. The handler records each request's method, raw query and body,
 * then answers by path. ok.m and the upload path get code 0 with a message array, refused.m gets
 * code 3 with an errorCode, empty.m gets an empty body, and any other path gets status 500. Tests
 * use the async post (waited on by running the main looper), the synchronous postSync, or
 * uploadFileToCloudSync, then inspect the outcome and the recorded requests.
 */
package com.lorsavio.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsavio.base.AbstractBasicApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.RequestCallback;

/**
 * The {code, message} envelope as NetPostMgr reads it, over real HTTP through OkHttpMgr to a
 * server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetEnvelopeTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * The list is written on the server's handler thread and read on the test thread. JUnit builds
     * a new instance per test, so index 0 is that test's first request.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // what the Application does at start
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Each request is stored as "METHOD query body", so tests can tell whether the JSON
            // went in the query or the body.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body);
            int status = 200;
            String answer;
            switch (exchange.getRequestURI().getPath()) {
                case "/file-service/v1/upload":
                case "/mobi2/ok.m":
                    answer = "{\"code\":0,\"message\":[{\"guid\":\"g1\"}]}";
                    break;
                case "/mobi2/refused.m":
                    answer = "{\"code\":3,\"errorCode\":\"E3\",\"message\":\"no rights\"}";
                    break;
                case "/mobi2/empty.m":
                    answer = "";
                    break;
                default:
                    status = 500;
                    answer = "down";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no body follows, while 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // A post with code "ok" reaches /mobi2/ok.m, so NetPostMgr builds the path from this base
        // and the code.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void successHandsOnTheMessageAndPostSendsTheJsonAsBody() {
        // The callback gets only the message array as text, not the whole envelope.
        assertEquals("succ [{\"guid\":\"g1\"}]", postAndWait("ok", "{\"key\":\"k1\"}"));
        String request = requests.get(0);
        // The query starts with guid=, and the JSON is sent as the body.
        assertTrue(request, request.startsWith("POST guid="));
        assertTrue(request, request.endsWith(" {\"key\":\"k1\"}"));
    }

    @Test
    public void nonZeroCodeIsAFailureWithTheServersErrorCodeAndMessage() {
        // The async failure hands on the server's errorCode and message.
        assertEquals("fail E3 no rights", postAndWait("refused", "{}"));

        NetPostMgr.NetWorkParam param = param("refused", "{\"key\":\"k2\"}");
        // Here the flag is false, and the request goes out as a GET. postAndWait passes true and
        // posts the JSON as a body.
        NetPostMgr.ResponseInfo info = NetPostMgr.INSTANCE.postSync(param, false);
        assertEquals(NetPostMgr.ResponseInfo.STATE_FAIL, info.getState());
        assertEquals(3, info.getCode());
        // a GET carries the JSON in data=
        assertTrue(requests.get(1), requests.get(1).startsWith("GET ") && requests.get(1).contains("data=%7B%22key%22%3A%22k2%22%7D"));
    }

    @Test
    public void emptyBodyAndHttpErrorAreTimeouts() {
        // An empty body is reported as a timeout with code 0, and HTTP 500 as a timeout carrying
        // the status.
        assertEquals("timeout 0", postAndWait("empty", "{}"));
        assertEquals("timeout 500", postAndWait("missing", "{}"));
        // With true, postSync returns null for the 500 reply instead of a ResponseInfo.
        assertNull(NetPostMgr.INSTANCE.postSync(param("missing", "{}"), true));
    }

    @Test
    public void fileUploadIsAMultipartFormWithTheFileAndItsFields() throws IOException {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "jpeg-bytes".getBytes(StandardCharsets.UTF_8));
        // The second argument becomes the multipart filename and the last becomes the date field.
        NetPostMgr.ResponseInfo info = NetPostMgr.INSTANCE.uploadFileToCloudSync(baseUrl + "file-service/v1/upload", "shop.jpg", file, "2026-01-02");
        assertEquals(NetPostMgr.ResponseInfo.STATE_SUCC, info.getState());
        String request = requests.get(0);
        assertTrue(request, request.startsWith("POST "));
        assertTrue(request, request.contains("name=\"date\"") && request.contains("2026-01-02"));
        assertTrue(request, request.contains("name=\"file\"; filename=\"shop.jpg\"") && request.contains("jpeg-bytes"));
    }

    /**
     * Only url, code and json are set; every other field keeps its default.
     */
    private NetPostMgr.NetWorkParam param(String code, String json) {
        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        param.setUrl(baseUrl);
        param.setCode(code);
        param.setJson(json);
        return param;
    }

    /**
     * Posts through the async path and runs the main looper until the callback has answered.
     */
    private String postAndWait(String code, String json) {
        // The list is filled on whichever thread runs the callback.
        List<String> outcome = new CopyOnWriteArrayList<>();
        NetPostMgr.INSTANCE.post(param(code, json), new RequestCallback() {
            public void onSucc(String response) { outcome.add("succ " + response); }
            public void onFail(String errorCode, String cause) { outcome.add("fail " + errorCode + " " + cause); }
            public void onTimeout(int errorCode, String cause) { outcome.add("timeout " + errorCode); }
            public void onBreak(String errorCode, String reason) { outcome.add("break " + errorCode + " " + reason); }
            public void onOffline(boolean inOfflineStorage) { outcome.add("offline"); }
            // The request is never cancelled.
            public boolean checkCancelState() { return false; }
        }, true);
        // This loop runs up to 200 passes of 20 ms, about 4 seconds, idling the main looper where
        // callbacks are delivered.
        for (int i = 0; i < 200 && outcome.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Exactly one callback must fire. On failure, the message lists every outcome received.
        assertEquals(outcome.toString(), 1, outcome.size());
        return outcome.get(0);
    }
}
