/*
 * Opens XuebajunFragment inside a TitleBarFragmentActivity and checks that its CommonWebView's
 * core view loaded the partner address. It then feeds the page's download listener an APK offer
 * and confirms the dialog, after which the system download manager must hold exactly that one URL.
 */
package com.uc.searchbox.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.uc.searchbox.R;
import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.webkit.CommonWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The partner site opens from a question's answers in its own screen, and a file it offers goes,
 * once confirmed, to the system downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class XuebajunJobTest {

    @Test
    public void partnerPageLoadsAndItsDownloadIsQueued() {
        Activity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class, TitleBarFragmentActivity.createIntentWithName(
                RuntimeEnvironment.getApplication(), "xueba", null, XuebajunFragment.class)).setup().get();
        WebView page = (WebView) ((CommonWebView) activity.findViewById(R.id.xuebajun_webview)).getCoreView();
        assertEquals("http://www.xueba100.com", shadowOf(page).getLastLoadedUrl());

        // The listener the page registered is called directly: URL, user agent, a null content
        // disposition, the APK mime type and a length of 4096.
        shadowOf(page).getDownloadListener().onDownloadStart("http://www.xueba100.com/app.apk", "agent", null, "application/vnd.android.package-archive", 4096);
        // Nothing is queued until the dialog's ok button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        List<DownloadItem> downloads = DownloadManagerFactory.getManager(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM,
                RuntimeEnvironment.getApplication()).getDownloads();
        // The download list is read first and reset is called before the asserts, so it runs even
        // when they fail.
        DownloadManagerFactory.reset();
        assertEquals(1, downloads.size());
        assertEquals("http://www.xueba100.com/app.apk", downloads.get(0).url);
    }
}
