package com.uc.searchbox.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.skin.WebCoreLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The result browser loads the page it is opened with and shows its keyword; a page asked for in a
 * new window goes to the main screen, which holds the windows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBrowserJobTest {

    @Before
    public void setUp() {
        AppState.init(RuntimeEnvironment.getApplication(), MainActivity.class, null);
        WebCoreLoader.getInstance().init();
    }

    @Test
    public void resultPageLoadsAndNewWindowGoesToMainScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://m.search.example/s?from=searchapp&q=robolectric";
        WebBrowserFragment.startBrowserPage(url, "robolectric", null, 6, home, -1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebBrowserFragment fragment = (WebBrowserFragment) activity.getSupportFragmentManager().getFragments().get(0);

        assertEquals(url, shadowOf((WebView) fragment.getWebView().getCoreView()).getLastLoadedUrl());
        assertEquals("robolectric", fragment.getText());

        fragment.loadUrlInWindow("http://m.search.example/item", true);
        Intent window = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("http://m.search.example/item", window.getStringExtra("extra.url"));
        assertEquals(1, window.getIntExtra("extra.action", -1));
    }
}
