/*
 * Runs a small JsonTask subclass against an HttpServer on a free local port and records which
 * callbacks fire. The handler picks its reply by request path, and run() builds the params, starts
 * a GET and keeps the main looper turning until onFinish or a 10 second deadline. Success must
 * deliver the data as a map and store the response under the task's cache key. Status 3 must
 * become a TaskException carrying the message, an empty body status 1001, and HTTP 500 an
 * exception of another type.
 */
package com.uc.searchbox.baselib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.util2.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The JSON task layer against a server on this machine: the envelope's status decides between
 * onSuccess and onError, and the request carries its params.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonTaskTest {
    /**
     * A new server per test, created in setUp and stopped in tearDown; port 0 lets the system pick
     * a free port, read back in run().
     */
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // AppState is given the application context before every test, ahead of any task.
        AppState.init(RuntimeEnvironment.getApplication(), null, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new EnvelopeHandler());
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void successDeliversDataAndCachesIt() {
        // The q value "hello world" makes the round trip through URL encoding, so its space must
        // come back intact.
        RecordingCallback callback = run("ok", "q", "hello world");
        assertNull(callback.error);
        assertEquals("hello world", ((Map<?, ?>) callback.data).get("q"));
        assertTrue(callback.finished);
        // The Query reads the cache entry under test_key, the key EchoTask set in its constructor,
        // showing the response was cached on success.
        String cached = new Query<String>(CacheManager.getInstance(), "test_key").get();
        assertTrue(cached, cached.contains("hello world"));
    }

    @Test
    public void errorsReachOnError() {
        RecordingCallback status = run("status", "q", "x");
        // Status 3 becomes the exception's status, and desc holds the msg text "bad request",
        // while cn_msg in the reply is empty.
        TaskException e = (TaskException) status.error.getException();
        assertEquals(3, e.status);
        assertEquals("bad request", e.desc);
        assertNull(status.data);

        // /empty has no branch in the handler, so the body stays empty and the task reports status
        // 1001.
        TaskException empty = (TaskException) run("empty", "q", "x").error.getException();
        assertEquals(1001, empty.status);

        // HTTP 500 fails before any envelope is read, so the error is an exception other than
        // TaskException.
        RecordingCallback http = run("fail", "q", "x");
        assertNotNull(http.error.getException());
        assertFalse(http.error.getException() instanceof TaskException);
    }

    /**
     * Each call gets a new callback, so results of earlier runs never leak in; the tag passed on
     * is null.
     */
    private RecordingCallback run(String path, String key, String value) {
        RecordingCallback callback = new RecordingCallback();
        RequestParams params = new RequestParams();
        params.put(key, value);
        new EchoTask(callback, "http://127.0.0.1:" + server.getAddress().getPort() + "/", path, params).deliverResult(null);
        // Callbacks reach the main looper from the HTTP thread, so the loop idles it until
        // onFinish; past 10 seconds the callback comes back unfinished and the caller's asserts
        // fail instead of the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!callback.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return callback;
    }

    /**
     * Holds a base URL, path and params per instance, so one class can reach every handler path;
     * the cache key is set in the constructor, before any request starts.
     */
    static class EchoTask extends JsonTask<Object> {
        private final String baseUrl;
        private final String path;
        private final RequestParams params;

        EchoTask(JsonTaskCallback<Object> callback, String baseUrl, String path, RequestParams params) {
            super(callback);
            this.baseUrl = baseUrl;
            this.path = path;
            this.params = params;
            setCacheKey("test_key");
        }

        @Override
        protected String getBaseUrl() {
            return baseUrl;
        }

        @Override
        protected String getPath() {
            return path;
        }

        @Override
        public void deliverResult(Object tag) {
            // deliverResult ignores its own role and just sends a GET with the stored params,
            // passing the tag through.
            sendGet(tag, params, null);
        }
    }

    /**
     * Fields are set by the callbacks and read by the test only after run() has seen finished, or
     * given up.
     */
    static class RecordingCallback extends JsonTaskCallback<Object> {
        Object data;
        TaskError error;
        boolean finished;

        @Override
        public void onSuccess(Object json) {
            data = json;
        }

        @Override
        public void onError(TaskError error) {
            this.error = error;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    /**
     * /ok echoes the q parameter in the envelope's data, /status answers status 3, /empty an empty
     * body and /fail HTTP 500.
     */
    static class EnvelopeHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // android Uri gives the path and the decoded q parameter, so "hello world" reads back
            // with its space.
            Uri uri = Uri.parse(exchange.getRequestURI().toString());
            String path = uri.getPath();
            String body = "";
            int code = 200;
            if (path.equals("/ok")) {
                // The q value is pasted into the JSON as it is, with no escaping, which holds for
                // the plain values used here.
                body = "{\"status\":0,\"data\":{\"q\":\"" + uri.getQueryParameter("q") + "\"}}";
            } else if (path.equals("/status")) {
                body = "{\"status\":3,\"cn_msg\":\"\",\"msg\":\"bad request\"}";
            } else if (path.equals("/fail")) {
                code = 500;
                body = "error";
            }
            byte[] bytes = body.getBytes("UTF-8");
            // With HttpServer a length of -1 means no body at all, while 0 would mean a chunked
            // body of any length, so the empty reply uses -1.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
