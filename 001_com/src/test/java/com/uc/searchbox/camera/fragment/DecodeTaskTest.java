package com.uc.searchbox.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taobao.ma.common.result.DecodeResult;
import com.taobao.ma.common.result.MaType;
import com.uc.searchbox.R;
import com.uc.searchbox.base.CommonFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The scan tab decodes camera preview frames: a QR code with an address opens that page, a product
 * bar code is a product, and other bar codes are told apart as medicine or express codes.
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
        Intent intent = CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), null, CameraScanFragment.class);
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        CameraScanFragment scan = (CameraScanFragment) ((CommonFragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        byte[] frame = frame(BarcodeFormat.QR_CODE, "see http://m.example/item?id=7", 120);
        Intent page = null;
        long end = System.currentTimeMillis() + 10000;
        while (page == null && System.currentTimeMillis() < end) {
            scan.onPreviewFrame(frame, camera);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("http://m.example/item?id=7", page.getStringExtra("extra.url"));
        assertEquals(3, page.getIntExtra("extra.from", -1));
        assertTrue(activity.isFinishing());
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
