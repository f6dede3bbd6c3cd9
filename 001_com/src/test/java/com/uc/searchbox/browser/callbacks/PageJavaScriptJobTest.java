package com.uc.searchbox.browser.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.uc.searchbox.browser.WebBrowserActivity;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.db.cache.NovelHistoryCache;
import com.uc.searchbox.engine.LocalHost;
import com.uc.searchbox.engine.request.SignedTask;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.prefs.LoginPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A result page subscribes the signed-in user to what it shows and hears the answer back in its
 * own function; a novel page keeps the reader's place in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageJavaScriptJobTest.ShadowSignedTask.class)
public class PageJavaScriptJobTest {
    private static LocalHost host;

    /** The open API on this machine: ApiConfig takes its host from the setting once per process. */
    @Implements(SignedTask.class)
    public static class ShadowSignedTask {
        @Implementation
        protected String getBaseUrl() {
            return host.url() + "rest/1.0/";
        }
    }

    @Before
    public void setUp() throws Exception {
        host = new LocalHost(request -> "{\"status\":0,\"data\":{\"isSub\":true,\"entityName\":\"Book\"}}");
    }

    @After
    public void tearDown() {
        host.stop();
        LoginPrefs.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageSubscribesAndKeepsTheNovelsPlace() throws Exception {
        O2oServer.login(RuntimeEnvironment.getApplication(), 7, false);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserFragment.startBrowserPage("http://m.search.example/s?q=book", "book", null, 6, home, -1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebBrowserFragment fragment = (WebBrowserFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final WebView page = (WebView) fragment.getWebView().getCoreView();

        ((SubscribeJavaScript) shadowOf(page).getJavascriptInterface("as_app_subscriber")).subscribe(true, "{\"entityId\":3}", "onSub");
        O2oServer.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:onSub("));
        assertTrue(host.requests.toString(), host.requests.toString().matches(".*/rest/1.0/recommend/sub/add json=\\S*smToken=tok7.*"));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("\"isSub\":true"));

        NovelHistoryJavaScript novel = (NovelHistoryJavaScript) shadowOf(page).getJavascriptInterface("novel_history");
        novel.saveHistory("{\"title\":\"Novel\",\"author\":\"Writer\",\"name\":\"Chapter 1\"}");
        novel.saveHistory("{\"title\":\"Novel\",\"author\":\"Writer\",\"name\":\"Chapter 2\"}");
        assertEquals("Chapter 2", NovelHistoryCache.getInstance().find("Novel", "Writer").getChapterName());
    }
}
