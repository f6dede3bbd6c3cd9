package com.uc.searchbox.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taobao.ma.common.result.DecodeResult;
import com.taobao.ma.common.result.MaType;
import com.uc.searchbox.R;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.imagepicker.ui.PhotoPickerJobTest;
import com.uc.searchbox.imagepicker.ui.SinglePhotoPickerActivity;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;


/**
 * The scan tab decodes camera preview frames and pictures picked from the album: a QR code with an
 * address opens that page, other QR text is shown to copy, a bar code shows its number, and other
 * bar codes are told apart as medicine or express codes.
 */
@RunWith(RobolectricTestRunner.class)
public class DecodeTaskTest {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;
    private Camera camera;
    private final List<Activity> screens = new ArrayList<Activity>();

    /**
     * The scan screens go, and their cameras with them, as a finished screen loses its surface. Their
     * endless scan line stops too: the next test's clock starts from zero again, and an animation
     * left running from a later time holds up the animations of the screens after it.
     */
    @After
    public void tearDown() {
        for (Activity screen : screens) {
            surface(screen, false);
            ((CameraScanFragment) ((CommonFragmentActivity) screen).getSupportFragmentManager().getFragments().get(0))
                    .setControlsEnabled(false);
        }
        if (camera != null) {
            camera.release();
        }
    }

    @Test
    public void scannedQrAddressOpensItsPage() throws Exception {
        Activity activity = openScan();
        Intent page = scan(activity, BarcodeFormat.QR_CODE, "see http://m.example/item?id=7");
        assertEquals("http://m.example/item?id=7", page.getStringExtra("extra.url"));
        assertEquals(3, page.getIntExtra("extra.from", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedQrTextIsShownAndCopied() throws Exception {
        Activity result = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                scan(openScan(), BarcodeFormat.QR_CODE, "WIFI:S:home;;")).setup().get();
        assertEquals("WIFI:S:home;;", ((TextView) result.findViewById(R.id.scan_txt)).getText().toString());

        result.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WIFI:S:home;;", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void scannedProductCodeShowsItsNumber() throws Exception {
        Activity result = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                scan(openScan(), BarcodeFormat.EAN_13, "6901234567892")).setup().get();
        assertEquals("6901234567892", ((TextView) result.findViewById(R.id.scan_txt)).getText().toString());
        assertTrue(result.findViewById(R.id.scan_txt).isShown());
        assertTrue(result.findViewById(R.id.result_empty_layout).isShown());
        assertFalse(result.findViewById(R.id.copy_btn).isShown());
    }

    /**
     * With the camera running, a picture picked from the album is decoded: a bar code gives its
     * result, a picture without a code a toast.
     */
    @Test
    public void albumPicturesAreDecoded() throws Exception {
        // The phone's back camera; its screen's frames are drawn only as the clock goes on.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowChoreographer.setPaused(true);
        PhotoPickerJobTest.Media.photos = new String[] {picture("6901234567892"), picture(null)};
        Robolectric.buildContentProvider(PhotoPickerJobTest.Media.class).create("media");
        Activity activity = openScan();
        surface(activity, true);

        Intent result = pick(activity, 1);
        Intent none = pick(activity, 2);
        assertEquals(TitleBarFragmentActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(MaType.PRODUCT.toString(), result.getStringExtra("QR.type"));
        assertEquals("6901234567892", result.getStringExtra("QR.txt"));
        assertEquals(null, none);
        assertEquals(activity.getString(R.string.camera_QR_parse_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barCodesAreToldApart() throws Exception {
        assertEquals(MaType.MEDICINE, decode(BarcodeFormat.CODE_128, "1012345678901234", 80).getType());
        assertEquals(MaType.EXPRESS, decode(BarcodeFormat.CODE_128, "SF1234567890", 80).getType());
    }

    private Activity openScan() {
        Activity screen = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), null, CameraScanFragment.class)).setup().get();
        screens.add(screen);
        return screen;
    }

    /** The scan screen's surface comes, and the camera opens, or goes, and the camera closes. */
    private static void surface(Activity activity, boolean created) {
        SurfaceView view = (SurfaceView) activity.findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(view.getHolder());
            } else {
                callback.surfaceDestroyed(view.getHolder());
            }
        }
    }

    /**
     * Taps the album button, the picture at the grid position in the picker it opens, and gives the
     * screen that the scan screen then starts (null if none within five seconds).
     */
    private static Intent pick(Activity activity, int position) throws Exception {
        activity.findViewById(R.id.camera_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        SinglePhotoPickerActivity picker = Robolectric.buildActivity(SinglePhotoPickerActivity.class, album.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(LifeServiceViewIds.gv_photos_ar);
        long end = System.currentTimeMillis() + 5000;
        while (grid.getChildCount() <= position && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        grid.getChildAt(position).performClick();
        shadowOf(activity).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent started = null;
        end = System.currentTimeMillis() + 5000;
        while (started == null && System.currentTimeMillis() < end && ShadowToast.shownToastCount() == 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /**
     * A picture file with the EAN-13 code drawn dark on white, or a blank one for null.
     */
    private static String picture(String code) throws Exception {
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = code == null ? new BitMatrix(1) : new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 360, 160);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 400; x++) {
                boolean dark = x >= 20 && y >= 20 && x - 20 < matrix.getWidth() && y - 20 < matrix.getHeight() && matrix.get(x - 20, y - 20);
                image.setRGB(x, y, dark ? 0 : 0xffffff);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), (code == null ? "blank" : code) + ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /**
     * Shows the code to the scan screen's camera and gives the screen it then starts.
     */
    private Intent scan(Activity activity, BarcodeFormat format, String text) throws Exception {
        surface(activity, true);
        CameraScanFragment scan = (CameraScanFragment) ((CommonFragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        byte[] frame = frame(format, text, format == BarcodeFormat.QR_CODE ? 120 : 80);
        Intent started = null;
        long end = System.currentTimeMillis() + 10000;
        while (started == null && System.currentTimeMillis() < end) {
            scan.onPreviewFrame(frame, camera);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    private DecodeResult decode(BarcodeFormat format, String text, int height) throws Exception {
        DecodeTask task = new DecodeTask(null);
        task.mData = frame(format, text, height);
        task.camera = camera;
        return task.decodeImage(null);
    }

    /**
     * An NV21 frame of the preview size with the code drawn dark on white in its middle.
     */
    private byte[] frame(BarcodeFormat format, String text, int height) throws Exception {
        if (camera == null) {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(WIDTH, HEIGHT);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
        }
        BitMatrix code = new MultiFormatWriter().encode(text, format, WIDTH - 40, height);
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0xff);
        java.util.Arrays.fill(data, WIDTH * HEIGHT, data.length, (byte) 128);
        int left = (WIDTH - code.getWidth()) / 2;
        int top = (HEIGHT - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    data[(top + y) * WIDTH + left + x] = 0;
                }
            }
        }
        return data;
    }
}
