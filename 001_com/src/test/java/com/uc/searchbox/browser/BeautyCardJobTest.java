package com.uc.searchbox.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.nba.BeautyCard;
import com.uc.searchbox.engine.LocalHost;
import com.uc.searchbox.engine.dto.Article;
import com.uc.searchbox.lifeservice.O2oServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The picture viewer shows the beauty card's album from the tapped picture, and past its last
 * picture it asks the cards host for more and goes on with them.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyCardJobTest {
    private LocalHost host;

    private static String album(String index, String title, int pictures) {
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < pictures; i++) {
            images.append(i > 0 ? "," : "").append("{\"url\":\"file:///none/").append(title).append(i)
                    .append(".jpg\",\"index\":").append(i).append(",\"width\":10,\"height\":10,\"type\":\"jpg\"}");
        }
        return "{\"_type\":\"meinv\",\"data\":{\"index\":\"" + index + "\",\"article\":[{\"title\":\"" + title
                + "\",\"item_type\":2,\"image\":[" + images + "]}]}}";
    }

    @Before
    public void setUp() throws Exception {
        host = new LocalHost(request -> "{\"status\":0,\"numhits\":1,\"hits\":[" + album("2", "more", 2) + "]}");
        System.setProperty("searchbox.cardUrl", host.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("searchbox.cardUrl");
        host.stop();
        BeautyCard.setCategory("0");
    }

    @Test
    public void albumShowsAndLoadsMorePastItsEnd() throws Exception {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Article> articles = new ArrayList<Article>(CardDataParser.parseArticleModel(album("1", "first", 1)).getArticles());
        BeautyCardActivity.launch(card, "meinv", articles, 0);
        final BeautyCardActivity viewer = Robolectric.buildActivity(BeautyCardActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) viewer.findViewById(R.id.beauty_activity_pic_title_tv);
        assertEquals("first", title.getText().toString());

        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        O2oServer.await(() -> "more".equals(title.getText().toString()));
        assertEquals("/2", ((TextView) viewer.findViewById(R.id.beauty_activity_pic_total_tv)).getText().toString());
        assertEquals(3, viewer.adapter.getPictureCount());
        assertTrue(host.requests.get(0), host.requests.get(0).contains("cn=meinv"));
    }
}
