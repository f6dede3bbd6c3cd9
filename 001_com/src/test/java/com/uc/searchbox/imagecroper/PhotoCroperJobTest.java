package com.uc.searchbox.imagecroper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;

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
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The cropper shows the picture it is given and, on OK, writes the square under its frame to the
 * output path and hands that path back.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCroperJobTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void okWritesTheCropAndReturnsItsPath() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        File output = new File(app.getCacheDir(), "cropped.jpg");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoCroperActivity.start(photo.getPath(), output.getPath(), 3, host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<PhotoCroperActivity> controller =
                Robolectric.buildActivity(PhotoCroperActivity.class, started.intent).setup().windowFocusChanged(true);
        final PhotoCroperActivity croper = controller.get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return croper.cropView.getImageBitmap() != null;
            }
        });

        croper.findViewById(LifeServiceViewIds.right_nav_bar_item).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return croper.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(croper).getResultCode());
        assertEquals(output.getPath(), shadowOf(croper).getResultIntent().getStringExtra("croper"));
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(croper.cropView.getCropViewWidth(), cropped.getWidth());
        assertEquals(croper.cropView.getCropViewHeight(), cropped.getHeight());
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
