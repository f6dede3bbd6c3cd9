package com.uc.searchbox.camera.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taobao.ma.common.result.DecodeResult;
import com.taobao.ma.common.result.MaType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scan tab decodes camera preview frames: a two-dimensional code is a QR result, a product
 * bar code a product, and other bar codes are told apart as medicine or express codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
    public void qrFrameGivesItsText() throws Exception {
        DecodeResult result = decode(BarcodeFormat.QR_CODE, "http://m.example/item?id=7", 120);
        assertEquals(MaType.QR, result.getType());
        assertEquals("http://m.example/item?id=7", result.getText());
    }

    @Test
    public void barCodesAreToldApart() throws Exception {
        assertEquals(MaType.PRODUCT, decode(BarcodeFormat.EAN_13, "6901234567892", 80).getType());
        assertEquals(MaType.MEDICINE, decode(BarcodeFormat.CODE_128, "1012345678901234", 80).getType());
        assertEquals(MaType.EXPRESS, decode(BarcodeFormat.CODE_128, "SF1234567890", 80).getType());
    }

    private DecodeResult decode(BarcodeFormat format, String text, int height) throws Exception {
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        DecodeTask task = new DecodeTask(null);
        task.mData = frame(new MultiFormatWriter().encode(text, format, WIDTH - 40, height));
        task.camera = camera;
        return task.decodeImage(null);
    }

    /**
     * An NV21 frame with the code drawn dark on white in its middle.
     */
    private static byte[] frame(BitMatrix code) {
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
