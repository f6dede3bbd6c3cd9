/*
 * Drives the user-centre and settings screens in Robolectric, each hosted in a
 * TitleBarFragmentActivity built from an intent. open(Class) makes that intent for a fragment
 * class, and open(Intent) builds, sets up and idles the activity. openOnce taps an item, requires
 * exactly one started activity naming the expected fragment, and opens it in turn. Bookmarks, the
 * download manager and the feedback address live outside the activity, so each test sets them
 * before a screen reads them.
 */
package com.uc.searchbox.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.db.cache.BookmarkCache;
import com.uc.searchbox.db.model.Bookmark;
import com.uc.searchbox.download.DownloadFragment;
import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.FeedbackFragment;
import com.uc.searchbox.lifeservice.fragment.UserCenterFragment;
import com.uc.searchbox.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The user centre's settings, bookmarks and downloads, each opened once; the screens that settings
 * leads to: about, feedback (its form and the page that the cloud config names), and an update
 * that the update server offers, downloaded to the app's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the fragment class in the activity's intent, with an empty string and null as the two
     * middle arguments.
     */
    private TitleBarFragmentActivity open(Class<? extends android.support.v4.app.Fragment> screen) {
        return open(TitleBarFragmentActivity.createIntentWithName(app, "", null, screen));
    }

    private static TitleBarFragmentActivity open(Intent intent) {
        // setup() runs the activity through create, start, resume and visible so its views can be
        // found; idling the main looper then runs work posted during that start.
        TitleBarFragmentActivity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the item, half a second after the last click, and opens the one screen it starts. */
    private static TitleBarFragmentActivity openOnce(TitleBarFragmentActivity from, int item, Class<?> screen)
            throws InterruptedException {
        Market.tap(from.findViewById(item));
        Intent started = shadowOf(from).getNextStartedActivity();
        // The queue must be empty after the first start, so a tap that opened the screen twice
        // fails here.
        assertNull(shadowOf(from).getNextStartedActivity());
        // The fragment travels as a Serializable Class under "extra.fragcls", so the check
        // compares the class itself.
        assertEquals(screen, started.getSerializableExtra("extra.fragcls"));
        return open(started);
    }

    @Test
    public void userCentreOpensSettingsBookmarksAndDownloadsOnce() throws Exception {
        // Bookmarks already in the cache are deleted first, so the list below holds only the one
        // saved here and counts 1.
        for (Bookmark bookmark : BookmarkCache.getInstance().getAllOrdered()) {
            BookmarkCache.getInstance().delete(bookmark);
        }
        BookmarkCache.getInstance().save(new Bookmark(null, "News", "http://news.example/", 1L));
        DownloadItem item = new DownloadItem();
        item.url = "http://files.example/app.apk";
        item.savePath = app.getCacheDir().getPath();
        // One download is added through the system-service manager, so the downloads screen must
        // list exactly one item.
        DownloadManagerFactory.getManager(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, app).addDownload(item);
        TitleBarFragmentActivity me = open(UserCenterFragment.class);

        TitleBarFragmentActivity bookmarks = openOnce(me, R.id.my_bookmark_layout, BookmarkFragment.class);
        assertEquals(1, ((ListView) bookmarks.findViewById(R.id.mListView)).getAdapter().getCount());
        TitleBarFragmentActivity downloads = openOnce(me, R.id.download_layout, DownloadFragment.class);
        assertEquals(1, ((ListView) downloads.findViewById(R.id.mListView)).getAdapter().getCount());
        assertTrue(openOnce(me, R.id.setting_layout, SettingFragment.class).findViewById(R.id.update_layout).isShown());
        DownloadManagerFactory.reset();
    }

    @Test
    public void settingsLeadToAboutAndFeedback() throws Exception {
        TitleBarFragmentActivity settings = open(SettingFragment.class);

        // The about item is clicked directly, and its started intent is opened without openOnce's
        // single-start and fragment checks.
        settings.findViewById(R.id.about_layout).performClick();
        TitleBarFragmentActivity about = open(shadowOf(settings).getNextStartedActivity());
        assertEquals("1", ((TextView) about.findViewById(R.id.version)).getText().toString());

        TitleBarFragmentActivity feedback = openOnce(settings, R.id.suggest_layout, FeedbackFragment.class);
        assertTrue(feedback.findViewById(R.id.suggest_content).isShown());
        assertTrue(((EditText) feedback.findViewById(R.id.contact_content)).getHint().toString().startsWith("联系方式"));

        String page = "http://127.0.0.1:8401/feedback?do=channel&from=searchapp";
        // The feedback item's target comes from this stored address, so the started activity must
        // carry exactly it under "extra.url".
        AppPrefs.setFeedbackUrl(app, page);
        settings.findViewById(R.id.feedback_us_layout).performClick();
        assertEquals(page, shadowOf(settings).getNextStartedActivity().getStringExtra("extra.url"));
    }

    @Test
    public void theOfferedUpdateIsDownloadedToTheAppsFolder() throws Exception {
        // External storage is marked mounted and its directory given StatFs counts of 100000
        // blocks, 50000 free and 50000 available, so space queries there answer those numbers.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        TitleBarFragmentActivity settings = open(SettingFragment.class);
        settings.findViewById(R.id.update_layout).performClick();
        Dialog dialog = null;
        // The offer arrives asynchronously, so this polls up to 100 times, 50 ms apart (about five
        // seconds), idling the main looper each time; if no dialog comes, the next line throws.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("1.1"));

        dialog.findViewById(R.id.ok_btn).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The ok button's download is enqueued asynchronously, so this waits up to 100 × 50 ms for
        // the shadow DownloadManager to record a request.
        for (int i = 0; i < 100 && shadowOf(downloads).getRequestCount() == 0; i++) {
            Thread.sleep(50);
        }
        // The request is found by the id UpdateManager kept; its source must end in "_1.1.apk",
        // and its destination must be the file getApkPath gives for version 1.1.
        DownloadManager.Request request = shadowOf(downloads).getRequest(UpdateManager.getInstance().getDownloadId());
        assertTrue(shadowOf(request).getUri().getPath().endsWith("_1.1.apk"));
        assertEquals(Uri.fromFile(new File(UpdateManager.getInstance().getApkPath("1.1"))), shadowOf(request).getDestination());
    }
}
