package com.uc.searchbox.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.db.cache.BookmarkCache;
import com.uc.searchbox.db.model.Bookmark;
import com.uc.searchbox.download.DownloadFragment;
import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.FeedbackFragment;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The settings screen and the screens it leads to: about, feedback (its form and the page that the
 * cloud config names), a check for a new version against an update server on this machine, and
 * the bookmark and download lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private TitleBarFragmentActivity open(Class<? extends android.support.v4.app.Fragment> screen) {
        return open(TitleBarFragmentActivity.createIntentWithName(app, "", null, screen));
    }

    private static TitleBarFragmentActivity open(Intent intent) {
        TitleBarFragmentActivity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void settingsLeadToAboutAndFeedback() {
        TitleBarFragmentActivity settings = open(SettingFragment.class);

        settings.findViewById(R.id.about_layout).performClick();
        TitleBarFragmentActivity about = open(shadowOf(settings).getNextStartedActivity());
        assertEquals("1", ((TextView) about.findViewById(R.id.version)).getText().toString());

        settings.findViewById(R.id.suggest_layout).performClick();
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackFragment.class, feedback.getSerializableExtra("extra.fragcls"));
        assertTrue(open(feedback).findViewById(R.id.suggest_content).isShown());

        String page = "http://127.0.0.1:8401/feedback?do=channel&from=searchapp";
        AppPrefs.setFeedbackUrl(app, page);
        settings.findViewById(R.id.feedback_us_layout).performClick();
        assertEquals(page, shadowOf(settings).getNextStartedActivity().getStringExtra("extra.url"));
    }

    @Test
    public void checkForUpdateOffersTheNewVersion() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upgrade/index.xhtml", exchange -> {
            byte[] answer = Upgrade$UpgRet.newBuilder().setUpdRst(1).setUpdMsg("new").setUrlType(0).setVersion("9.9.9")
                    .setUrl1("http://127.0.0.1/a.apk").setUrl4("http://127.0.0.1/b.apk").setDescription("Faster search")
                    .build().toByteArray();
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 16 + answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[16]);
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("searchbox.upgradeUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade/index.xhtml");
        try {
            TitleBarFragmentActivity settings = open(SettingFragment.class);
            settings.findViewById(R.id.update_layout).performClick();
            Dialog dialog = null;
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowDialog.getLatestDialog();
            }
            assertTrue(dialog.isShowing());
            assertEquals("Faster search", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        } finally {
            System.clearProperty("searchbox.upgradeUrl");
            server.stop(0);
        }
    }

    @Test
    public void bookmarksAndDownloadsAreListed() {
        BookmarkCache.getInstance().save(new Bookmark(null, "News", "http://news.example/", 1L));
        assertEquals(1, ((ListView) open(BookmarkFragment.class).findViewById(R.id.mListView)).getAdapter().getCount());

        DownloadItem item = new DownloadItem();
        item.url = "http://files.example/app.apk";
        item.savePath = app.getCacheDir().getPath();
        DownloadManagerFactory.getManager(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, app).addDownload(item);
        ListView downloads = (ListView) open(DownloadFragment.class).findViewById(R.id.mListView);
        assertEquals(1, downloads.getAdapter().getCount());
        DownloadManagerFactory.reset();
    }
}
