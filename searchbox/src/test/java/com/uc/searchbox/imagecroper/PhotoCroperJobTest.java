/*
 * setUp writes a 640x480 JPEG into the cache directory and serves it through
 * PhotoPickerJobTest.Media under the "media" authority. The first test goes from the user centre
 * to the profile, the album and the cropper. Robolectric does not deliver activity results, so the
 * results are passed back by hand from the innermost screen outward. The second test starts the
 * cropper directly and presses OK at once.
 */
package com.uc.searchbox.imagecroper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;

import com.uc.searchbox.baselib.util2.AsyncHandlerUtils;
import com.uc.searchbox.imagepicker.ui.PhotoBrowserActivity;
import com.uc.searchbox.imagepicker.ui.PhotoPickerJobTest;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.UserCenterFragment;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * A new avatar is picked from the album and cropped: OK writes the square under the cropper's frame
 * and the profile uploads it. OK before the picture has loaded returns nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCroperJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;

    @Before
    public void setUp() throws Exception {
        photo = new File(app.getCacheDir(), "photo.jpg");
        // A blank RGB image encoded as JPEG by ImageIO, which runs on the test JVM.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The static photo list must be set before the provider is created, so it serves this
        // file.
        PhotoPickerJobTest.Media.photos = new String[] {photo.getPath()};
        Robolectric.buildContentProvider(PhotoPickerJobTest.Media.class).create("media");
    }

    @Test
    public void theAvatarIsCroppedAndUploaded() throws Exception {
        TitleBarFragmentActivity centre = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                TitleBarFragmentActivity.createIntentWithName(app, "我的", null, UserCenterFragment.class)).setup().get();
        // The account must be signed in before the head image opens the profile, and
        // getAccountInfo is read below.
        Market.signIn(centre, Market.account());
        Market.tap(centre.findViewById(LifeServiceViewIds.headImg));
        TitleBarFragmentActivity profile = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        // Taken before any change; the later wait compares against it to detect the upload.
        final String oldAvatar = LoginHelper.getAccountInfo().headImg;

        Market.tap(profile.findViewById(LifeServiceViewIds.head_layout));
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, album.intent).setup().get();
        final GridView grid = (GridView) browser.findViewById(LifeServiceViewIds.gv_photos_ar);
        // The grid shows two cells once it has loaded; the second, at index 1, is tapped, which
        // must start the cropper for a result.
        Market.await(() -> grid.getChildCount() == 2);
        Market.tap(grid.getChildAt(1));
        ShadowActivity.IntentForResult crop = shadowOf(browser).getNextStartedActivityForResult();
        // After setup, the controller also reports that the window gained focus.
        final PhotoCroperActivity croper = Robolectric.buildActivity(PhotoCroperActivity.class, crop.intent).setup()
                .windowFocusChanged(true).get();
        // OK must only be pressed after the bitmap is loaded; the second test shows that an
        // earlier OK returns nothing.
        Market.await(() -> croper.cropView.getImageBitmap() != null);
        croper.findViewById(LifeServiceViewIds.right_nav_bar_item).performClick();
        Market.await(croper::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(croper).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(croper).getResultIntent().getStringExtra("croper"));
        // The saved file must have the crop frame's width and height.
        assertEquals(croper.cropView.getCropViewWidth(), cropped.getWidth());
        assertEquals(croper.cropView.getCropViewHeight(), cropped.getHeight());

        // The cropper's result goes to the browser first; only then does the browser have a result
        // of its own to hand back to the profile.
        shadowOf(browser).receiveResult(crop.intent, shadowOf(croper).getResultCode(), shadowOf(croper).getResultIntent());
        shadowOf(profile).receiveResult(album.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        Market.await(() -> !LoginHelper.getAccountInfo().headImg.equals(oldAvatar));
        // The uploaded avatar's address must contain "/files/".
        assertTrue(LoginHelper.getAccountInfo().headImg.contains("/files/"));
    }

    @Test
    public void okBeforeThePictureHasLoadedReturnsNothing() throws Exception {
        File output = new File(app.getCacheDir(), "cropped.jpg");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for the photo to be cropped into output, from a bare host activity.
        PhotoCroperActivity.start(photo.getPath(), output.getPath(), 3, host);
        ActivityController<PhotoCroperActivity> controller = Robolectric.buildActivity(PhotoCroperActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        PhotoCroperActivity croper = controller.get();

        // OK is tapped straight after setup, before the picture has loaded.
        croper.findViewById(LifeServiceViewIds.right_nav_bar_item).performClick();
        // The crop is saved on the app's serial background thread: a task after it runs once it is done.
        CountDownLatch saved = new CountDownLatch(1);
        AsyncHandlerUtils.post(saved::countDown);
        // Waits up to ten seconds for the marker task; the return value is not checked.
        saved.await(10, TimeUnit.SECONDS);
        // Anything the save posted back to the main thread runs here, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(croper.isFinishing());
        // RESULT_CANCELED is the code an activity reports when it never set a result, so the early
        // OK set none.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(croper).getResultCode());
        // The cropper did not finish itself, so the controller takes it through pause, stop and
        // destroy.
        controller.pause().stop().destroy();
    }
}
