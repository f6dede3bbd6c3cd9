package com.uc.searchbox.engine.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uc.searchbox.R;
import com.uc.searchbox.activities.SearchSuggestActivity;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.engine.dto.SearchSuggests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;

/**
 * Suggestions while typing: the request goes to the suggestion URL kept in the prefs, each word of
 * the answer is a row of the suggestion screen, and a picked row goes back to the caller; an
 * answer without words is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestRequestTest {
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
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
    public void typedWordsShowSuggestionsAndAPickedOneGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSuggestActivity.class).putExtra("extra.from", 1);
        SearchSuggestActivity activity = Robolectric.buildActivity(SearchSuggestActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_box_et)).setText("ap");
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        long end = System.currentTimeMillis() + 10000;
        while (list.getCount() != 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        assertEquals("ap-1", ((SearchSuggests) list.getItemAtPosition(0)).showWord);

        shadowOf(list).performItemClick(1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ap-2", shadowOf(activity).getResultIntent().getStringExtra("extra.keyword"));
        assertEquals("suggest", shadowOf(activity).getResultIntent().getStringExtra("extra.by"));
        assertTrue(activity.isFinishing());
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
