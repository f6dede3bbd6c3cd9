package com.uc.searchbox.engine.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.db.cache.HighLightPageCache;
import com.uc.searchbox.engine.LocalHost;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.views.WebBrowserKuaibaoToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The toolbar of a kuaibao article asks the host for the article's comment and like counts, and a
 * like is sent and remembered for the article.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaibaoFeedJobTest {
    private LocalHost host;

    @Before
    public void setUp() throws Exception {
        host = new LocalHost(request -> request.contains("getFeedInfo")
                ? "{\"status\":0,\"data\":{\"commentNum\":5,\"zanNum\":41,\"saleLink\":\"\",\"commentUrl\":\"http://kb.example/c?id=42\"}}"
                : "{\"status\":0,\"msg\":\"ok\"}");
    }

    @After
    public void tearDown() {
        host.stop();
        HighLightPageCache.getInstance().deleteByUrl("/detail/index?id=42");
    }

    @Test
    public void countsShowAndLikeIsSent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPrefs.setApiHost(activity, host.url());
        WebBrowserKuaibaoToolbar toolbar = new WebBrowserKuaibaoToolbar(activity);
        activity.setContentView(toolbar);
        toolbar.loadItemInfo("http://kb.example/detail/index?id=42");
        final TextView like = (TextView) toolbar.findViewById(R.id.like);
        O2oServer.await(() -> "41".equals(like.getText().toString()));
        assertEquals("5", ((TextView) toolbar.findViewById(R.id.comment)).getText().toString());
        assertTrue(host.requests.get(0).startsWith("/utility/getFeedInfo/?") && host.requests.get(0).contains("feedId=42"));

        Thread.sleep(500);
        like.performClick();
        assertEquals("42", like.getText().toString());
        O2oServer.await(() -> HighLightPageCache.getInstance().exists("/detail/index?id=42"));
        assertTrue(host.requests.get(1).startsWith("/utility/zanFeed?") && host.requests.get(1).contains("feedId=42"));
    }
}
