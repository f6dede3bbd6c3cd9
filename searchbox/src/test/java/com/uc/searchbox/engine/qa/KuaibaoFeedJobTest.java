package com.uc.searchbox.engine.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.browser.WebBrowserActivity;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.browser.WebBrowserJobTest;
import com.uc.searchbox.card.CardFeedJobTest;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.db.cache.HighLightPageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A kuaibao article opened in the browser gets its own toolbar, which asks the host for the
 * article's like count; a like is sent and remembered for the article.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaibaoFeedJobTest {

    @Test
    public void articleToolbarShowsTheLikesAndSendsOne() throws Exception {
        String id = String.valueOf(System.nanoTime() % 1000000 + 1000);
        String article = "http://feed.example/detail/index?id=" + id;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserFragment.startBrowserPage(article, null, null, 6, home, -1);
        Activity browser = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebBrowserFragment fragment = (WebBrowserFragment) ((WebBrowserActivity) browser).getSupportFragmentManager().getFragments().get(0);
        WebView page = (WebView) fragment.getWebView().getCoreView();
        shadowOf(page).getWebViewClient().onPageStarted(page, article, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, article);

        TextView like = (TextView) browser.findViewById(R.id.custom_tool_bar).findViewById(R.id.like);
        CardFeedJobTest.await(() -> "0".equals(like.getText().toString()));
        // The toolbar drops a tap within half a second of the last one, which an earlier test's may be.
        Market.tap(like);
        assertEquals("1", like.getText().toString());
        CardFeedJobTest.await(() -> HighLightPageCache.getInstance().exists("/detail/index?id=" + id));
        assertTrue(browser.findViewById(R.id.custom_tool_bar).isShown());

        browser.findViewById(R.id.custom_tool_bar).findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The window count beside its word depends on the windows that earlier tests left open.
        assertTrue(WebBrowserJobTest.labels(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .containsAll(Arrays.asList("刷新", "设置", "下载", "夜间模式", "加书签", "书签", "复制网址", "窗口", "首页")));
    }
}
