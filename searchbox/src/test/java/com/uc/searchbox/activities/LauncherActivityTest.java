package com.uc.searchbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.download.DownloadFragment;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.settings.fragment.BookmarkFragment;
import com.uc.searchbox.settings.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trampoline that notifications and links go through: it hands their link to the home screen
 * or routes it, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Only create() is run, so the finishing check proves the activity finishes itself in
     * onCreate; getNextStartedActivity removes the intent from the application's queue, so each
     * call returns only what this launch started.
     */
    private static Intent launch(Intent intent) {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void notificationOpensHomeWithItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putCharSequence("msgId", "7");
        Intent home = launch(new Intent(app, LauncherActivity.class).putExtra("pushExtra", push)
                .setData(Uri.parse("http://news.example/7")));
        // A push bundle with a data URI goes to the home screen, tagged with extra.from 6 and
        // keeping the link as its data.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(6, home.getIntExtra("extra.from", -1));
        assertEquals("http://news.example/7", home.getDataString());

        // The same bundle is reused with id 12, type 2 and cardName added and no data URI; the
        // started intent must carry the id and cardName through as extras.
        push.putInt("id", 12);
        push.putInt("type", 2);
        push.putString("cardName", "tianqi");
        Intent card = launch(new Intent(app, LauncherActivity.class).putExtra("pushExtra", push));
        assertEquals(12, card.getIntExtra("id", 0));
        assertEquals("tianqi", card.getStringExtra("cardName"));
    }

    @Test
    public void schemeLinksOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] routes = {{"smss://app/app/settings", SettingFragment.class.getName()},
                {"smss://app/app/bookmark", BookmarkFragment.class.getName()},
                {"smss://app/app/download", DownloadFragment.class.getName()}};
        // Each route pairs a link with the fragment class it should open; the class arrives as a
        // Serializable under extra.fragcls, which is why it is cast back to Class.
        for (String[] route : routes) {
            Intent screen = launch(new Intent(app, LauncherActivity.class).putExtra("extra.action", 3)
                    .setData(Uri.parse(route[0])));
            assertEquals(TitleBarFragmentActivity.class.getName(), screen.getComponent().getClassName());
            assertEquals(route[1], ((Class<?>) screen.getSerializableExtra("extra.fragcls")).getName());
        }

        // A link outside the smss scheme is handed to the browser by class name, with the address
        // under extra.url.
        Intent page = launch(new Intent(app, LauncherActivity.class).putExtra("extra.action", 3)
                .setData(Uri.parse("https://shop.example/item")));
        assertEquals("com.uc.searchbox.browser.WebBrowserActivity", page.getComponent().getClassName());
        assertEquals("https://shop.example/item", page.getStringExtra("extra.url"));
    }
}
