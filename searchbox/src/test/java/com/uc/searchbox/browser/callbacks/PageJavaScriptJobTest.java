/*
 * Tests the JavaScript interfaces that a browser page opened through
 * WebBrowserFragment.startBrowserPage carries on its web view. A subscribe call answers by loading
 * a javascript: URL that calls the page's named function. Two saveHistory calls for the same title
 * and author leave the later chapter in NovelHistoryCache. A checkSubscribe made from another
 * thread is answered only later, not before that thread returns. Each test builds a plain home
 * activity, takes the intent it started, builds WebBrowserActivity from it and reaches the core
 * WebView through the first fragment.
 */
package com.uc.searchbox.browser.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.uc.searchbox.browser.WebBrowserActivity;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.db.cache.NovelHistoryCache;
import com.uc.searchbox.lifeservice.Market;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A result page subscribes the signed-in user to what it shows and hears the answer back in its
 * own function; a novel page keeps the reader's place in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class PageJavaScriptJobTest {

    @Test
    public void pageSubscribesAndKeepsTheNovelsPlace() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Signing in first matters: this test expects "isSub":true, while the other one signs out
        // and expects false.
        Market.signIn(home, Market.account());
        // This call only starts an activity from home; the browser screen itself is built from the
        // intent that the shadow recorded.
        WebBrowserFragment.startBrowserPage("http://m.search.example/s?q=book", "book", null, 6, home, -1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebBrowserFragment fragment = (WebBrowserFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The interfaces are looked up on the view that getCoreView returns, where the shadow
        // keeps what was added with addJavascriptInterface.
        final WebView page = (WebView) fragment.getWebView().getCoreView();

        ((SubscribeJavaScript) shadowOf(page).getJavascriptInterface("as_app_subscriber"))
                .subscribe(true, "{\"scName\":\"novel\",\"name\":\"Book\",\"entityId\":3}", "onSub");
        // The answer is not a return value but a loaded javascript: URL calling onSub, so the test
        // waits for that URL to appear.
        Market.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:onSub("));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("\"isSub\":true"));

        NovelHistoryJavaScript novel = (NovelHistoryJavaScript) shadowOf(page).getJavascriptInterface("novel_history");
        novel.saveHistory("{\"title\":\"Novel\",\"author\":\"Writer\",\"name\":\"Chapter 1\"}");
        // A second save for the same title and author: the lookup below must find Chapter 2, so
        // the later save replaces the reader's place.
        novel.saveHistory("{\"title\":\"Novel\",\"author\":\"Writer\",\"name\":\"Chapter 2\"}");
        assertEquals("Chapter 2", NovelHistoryCache.getInstance().find("Novel", "Writer").getChapterName());
    }

    @Test
    public void signedOutCheckAnswersThePageOnTheMainThread() throws Exception {
        Market.signOut();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserFragment.startBrowserPage("http://m.search.example/s?q=book", "book", null, 6, home, -1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebBrowserFragment fragment = (WebBrowserFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final WebView page = (WebView) fragment.getWebView().getCoreView();
        // The interface is taken while still on the main thread; only the call itself runs on the
        // other thread.
        final SubscribeJavaScript script = (SubscribeJavaScript) shadowOf(page).getJavascriptInterface("as_app_subscriber");

        // The page's bridge calls in on its own thread; the web view may only be used on the main one.
        Thread bridge = new Thread(() -> script.checkSubscribe("{\"scName\":\"novel\",\"entityId\":3}", "onCheck"));
        bridge.start();
        // join guarantees the call has returned before the check below, and the answer must still
        // be missing at that point.
        bridge.join();
        // String.valueOf turns a null last URL into "null", so the prefix check fails instead of
        // throwing.
        assertFalse("answered on the bridge thread", String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onCheck("));
        // The callback URL shows up only while Market.await waits, after the bridge thread has
        // already finished.
        Market.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onCheck("));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("\"isSub\":false"));
    }
}
