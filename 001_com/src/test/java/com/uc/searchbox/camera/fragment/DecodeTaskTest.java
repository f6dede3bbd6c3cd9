package com.uc.searchbox.camera.fragment;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taobao.ma.common.result.DecodeResult;
import com.taobao.ma.common.result.MaType;
import com.uc.searchbox.R;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The scan tab decodes camera preview frames: a QR code with an address opens that page, other QR
 * text is shown to copy, a product bar code is a product, and other bar codes are told apart as
 * medicine or express codes.
 */
@RunWith(RobolectricTestRunner.class)
public class DecodeTaskTest {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;
    private Camera camera;

    @After
    public void tearDown() {
        if (camera != null) {
            camera.release();
        }
    }

    @Test
    public void scannedQrAddressOpensItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), null, CameraScanFragment.class)).setup().get();
        Intent page = scan(activity, "see http://m.example/item?id=7");
        assertEquals("http://m.example/item?id=7", page.getStringExtra("extra.url"));
        assertEquals(3, page.getIntExtra("extra.from", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedQrTextIsShownAndCopied() throws Exception {
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), null, CameraScanFragment.class)).setup().get();
        Activity result = Robolectric.buildActivity(TitleBarFragmentActivity.class, scan(activity, "WIFI:S:home;;")).setup().get();
        assertEquals("WIFI:S:home;;", ((TextView) result.findViewById(R.id.scan_txt)).getText().toString());

        result.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WIFI:S:home;;", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Shows the code to the scan screen's camera and gives the screen it then starts.
     */
    private Intent scan(Activity activity, String text) throws Exception {
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        CameraScanFragment scan = (CameraScanFragment) ((CommonFragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        byte[] frame = frame(BarcodeFormat.QR_CODE, text, 120);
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

    @Test
    public void barCodesAreToldApart() throws Exception {
        assertEquals(MaType.PRODUCT, decode(BarcodeFormat.EAN_13, "6901234567892", 80).getType());
        assertEquals(MaType.MEDICINE, decode(BarcodeFormat.CODE_128, "1012345678901234", 80).getType());
        assertEquals(MaType.EXPRESS, decode(BarcodeFormat.CODE_128, "SF1234567890", 80).getType());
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
