package com.uc.searchbox.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uc.searchbox.R;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home feed asks the card host for the order of its cards, shows them by score under the
 * fixed header, and each built-in card then fetches its own content; a card switched off in the
 * card manager leaves the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFeedJobTest {
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // A new process: the card list's singleton and its thread are made afresh.
        CardManagerHolder.cardManager = new CardManager();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new CardHost());
        server.start();
        System.setProperty("searchbox.cardUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty("searchbox.cardUrl");
        server.stop(0);
        CardManager.getInstance().onDestroy();
    }

    @Test
    public void cardsComeInTheHostsOrderAndFetchTheirContent() throws Exception {
        CardRecyclerView list = loadFeed();
        TextView headline = (TextView) list.getChildAt(1).findViewById(R.id.news_card_big_img_text);
        assertEquals(Arrays.asList("header", "news", "tianqi", "card_manager"), displayedTypes());
        assertEquals("headline", headline.getText().toString());
    }

    @Test
    public void cardSwitchedOffInTheManagerLeavesTheFeed() throws Exception {
        CardRecyclerView list = loadFeed();
        Activity manager = Robolectric.buildActivity(TitleBarFragmentActivity.class, TitleBarFragmentActivity.createIntentWithName(
                list.getContext(), "cards", null, CardManagerFragment.class)).setup().get();
        CompoundButton newsSwitch = null;
        ListView rows = (ListView) manager.findViewById(R.id.card_manager_drag_list);
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof Card && "news".equals(((Card) item).getServerType())) {
                newsSwitch = (CompoundButton) rows.getChildAt(i - rows.getFirstVisiblePosition()).findViewById(R.id.card_show_toggle);
            }
        }
        newsSwitch.setChecked(false);
        awaitFeed(false);
        assertEquals(Arrays.asList("header", "tianqi", "card_manager"), displayedTypes());
        // The choice is stored: back on for the tests that follow.
        newsSwitch.setChecked(true);
        awaitFeed(true);
    }

    private static void awaitFeed(boolean withNews) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && displayedTypes().contains("news") != withNews) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * The home feed as the main screen shows it, once the news card has its content.
     */
    private static CardRecyclerView loadFeed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardManager.getInstance().bindActivity(activity);
        CardRecyclerView list = new CardRecyclerView(activity);
        activity.setContentView(list);
        list.init();
        TextView headline = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (headline == null || headline.getText().length() == 0)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            headline = list.getChildCount() > 1 ? (TextView) list.getChildAt(1).findViewById(R.id.news_card_big_img_text) : null;
        }
        return list;
    }

    private static List<String> displayedTypes() {
        List<String> types = new ArrayList<String>();
        for (Object card : CardManager.getInstance().getDisplayCards()) {
            types.add(((Card) card).getServerType());
        }
        return types;
    }

    /**
     * Orders weather above news (mode "sort") and gives five news items for the news card (mode
     * "single", cn=news); anything else is an error answer.
     */
    static class CardHost implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Uri uri = Uri.parse(exchange.getRequestURI().toString());
            String mode = uri.getQueryParameter("mode");
            String body = "{\"status\":1,\"msg\":\"none\"}";
            if ("sort".equals(mode)) {
                body = "{\"status\":0,\"hits\":[{\"_type\":\"sort\",\"data\":[{\"type\":1,\"card_name\":\"news\",\"score\":3},"
                        + "{\"type\":1,\"card_name\":\"tianqi\",\"score\":2}]}]}";
            } else if ("single".equals(mode) && "news".equals(uri.getQueryParameter("cn"))) {
                StringBuilder items = new StringBuilder("{\"img\":\"\",\"content\":\"[{\\\"title\\\":\\\"headline\\\",\\\"url\\\":\\\"http://news.example/0\\\"}]\"}");
                for (int i = 1; i < 5; i++) {
                    items.append(",{\"title\":\"item ").append(i).append("\",\"type\":\"1\",\"url\":\"http://news.example/").append(i).append("\"}");
                }
                body = "{\"status\":0,\"numhits\":1,\"hits\":[{\"_type\":\"news\",\"data\":[" + items + "]}]}";
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
