/*
 * Drives a photographed question from cropping to sharing. ImageEditFragment opens on a blank 640
 * by 480 JPEG, and its image view must fill the parent's width at the photo's 3:4 ratio, as tall
 * as the crop view. Tapping done must start the result screen and finish the editor. The result's
 * web view is awaited until visible, and its loaded HTML must hold three answer titles. A share
 * call on the "aLiSearch" bridge must then start ShareActivity with an H5 link on the API host.
 * The local await polls the main looper for up to ten seconds.
 */
package com.uc.searchbox.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.uc.searchbox.R;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.config.UrlConfig;
import com.uc.searchbox.camera.JsBridge;
import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * A photographed question, shown whole to be framed, is cropped, uploaded to the question search,
 * and its answers are shown as a page; an answer shared from the page becomes a link to share.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoQuestionJobTest {

    @Test
    public void croppedPhotoGetsItsAnswersToShare() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.jpg");
        // The picture's content is irrelevant; only its 640 by 480 size sets the ratio checked
        // below.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Bundle args = new Bundle();
        args.putSerializable("scan.type", CameraScanFragment.ScanTab.TAKE_PHOTO_EXERCISE);
        // The photo is handed over as a file: URI string, not as a plain path.
        args.putString("image.path", Uri.fromFile(photo).toString());
        Intent intent = CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), args, ImageEditFragment.class);
        Activity edit = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        View crop = edit.findViewById(R.id.crop_image), image = edit.findViewById(R.id.ImageView_image);
        assertEquals(((View) crop.getParent()).getWidth(), image.getWidth());
        // For this photo the height is width * 3 / 4: a width of 480 gives 360, with integer
        // division dropping any remainder.
        assertEquals(image.getWidth() * 3 / 4, image.getHeight());
        assertEquals(crop.getHeight(), image.getHeight());
        edit.findViewById(R.id.camera_edit_btn_done).performClick();

        Intent started = shadowOf(edit).getNextStartedActivity();
        assertTrue(edit.isFinishing());
        final Activity result = Robolectric.buildActivity(TitleBarFragmentActivity.class, started).setup().get();
        final WebView page = (WebView) result.findViewById(R.id.image_search_content_webview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.getVisibility() == View.VISIBLE;
            }
        });
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Splitting on the marker gives one piece more than there are matches, so three titles
        // give four pieces and the count is three.
        assertEquals(3, html.split("class=\"hm-title\"").length - 1);

        ((JsBridge) shadowOf(page).getJavascriptInterface("aLiSearch")).share("{\"question\":\"<p>x+1=3</p>\",\"answer\":\"<p>x=2</p>\"}");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so the later getNextStartedActivity can still
                // take it.
                Intent share = shadowOf(result).peekNextStartedActivity();
                return share != null && share.getComponent().getClassName().equals(ShareActivity.class.getName());
            }
        });
        OriginalShareModel model = (OriginalShareModel) shadowOf(result).getNextStartedActivity().getSerializableExtra("ori_model");
        // The link must begin with UrlConfig.apiHost plus the question path and carry an id
        // parameter; the failure message shows the link.
        assertTrue(model.getH5Link(), model.getH5Link().startsWith(UrlConfig.apiHost + "utility/question?")
                && model.getH5Link().contains("id="));
    }

    /**
     * Each pass idles the main looper for 20 ms of fake time and sleeps 20 ms of real time,
     * letting other threads post back. After ten seconds it returns without failing and leaves the
     * following asserts to report.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
