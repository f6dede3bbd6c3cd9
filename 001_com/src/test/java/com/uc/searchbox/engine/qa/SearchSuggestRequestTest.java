package com.uc.searchbox.engine.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.SearchSuggests;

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
import java.util.List;

/**
 * Suggestions while typing: the request goes to the suggestion URL kept in the prefs, and each
 * word of the answer becomes a suggestion; an answer without words is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchSuggestRequestTest {
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        AppState.init(RuntimeEnvironment.getApplication(), null, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new SuggestHandler());
        server.start();
        AppPrefs.setSugUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/sug");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void wordsBecomeSuggestions() {
        Callback callback = run("ap");
        assertNull(callback.error);
        assertEquals(2, callback.data.size());
        assertEquals("ap-1", callback.data.get(0).showWord);
        assertEquals("ap-2", callback.data.get(1).searchWord);
        assertEquals(SearchSuggests.SuggestType.SUGGEST, callback.data.get(0).type);
    }

    @Test
    public void noWordsIsAnError() {
        Callback callback = run("none");
        assertNull(callback.data);
        assertEquals(1001, ((TaskException) callback.error.getException()).status);
    }

    private Callback run(String query) {
        Callback callback = new Callback();
        new SearchSuggestRequest(RuntimeEnvironment.getApplication(), query, callback).deliverResult(this);
        long end = System.currentTimeMillis() + 10000;
        while (!callback.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return callback;
    }

    static class Callback extends JsonTaskCallback<List<SearchSuggests>> {
        List<SearchSuggests> data;
        TaskError error;
        boolean finished;

        @Override
        public void onSuccess(List<SearchSuggests> data) {
            this.data = data;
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
     * Answers two words built from q when the request carries the suggestion parameters, none
     * for "none".
     */
    static class SuggestHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Uri uri = Uri.parse(exchange.getRequestURI().toString());
            String q = uri.getQueryParameter("q");
            String body = "{\"r\":[]}";
            if (!"none".equals(q) && "1.0".equals(uri.getQueryParameter("ver")) && "w".equals(uri.getQueryParameter("t"))) {
                body = "{\"r\":[{\"w\":\"" + q + "-1\"},{\"w\":\"" + q + "-2\"}]}";
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
