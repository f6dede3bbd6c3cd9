/*
 * Background decoder for camera preview frames. The caller sets the public fields mData and
 * camera; doInBackground polls every 100 ms until both are set. It then builds a YuvImage from the
 * frame using the camera's preview size and format, and asks MaDecoder for QR, product, express or
 * medicine codes. It retries until a result appears or running is cleared. onPostExecute resets
 * the fields and passes the result to the fragment, which is held weakly so the task does not keep
 * a destroyed fragment alive.
 */
package com.uc.searchbox.camera.fragment;

import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.taobao.ma.common.result.DecodeResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.decoder.MaDecoder;
import com.taobao.ma.decoder.QrResultDecoder;
import com.taobao.ma.decoder.ResultDecoder;

import java.lang.ref.WeakReference;

class DecodeTask extends AsyncTask<Void, Void, DecodeResult> {

    protected WeakReference<CameraScanFragment> reference;
    public byte[] mData;
    public Camera camera = null;
    /**
     * Volatile so that the worker loop sees a false written by another thread, exits and returns
     * null.
     */
    public volatile boolean running = false;

    @Override
    protected DecodeResult doInBackground(Void[] input) {
        return decodeImage(input);
    }


    public DecodeTask(CameraScanFragment cameraScanFragment) {
        reference = new WeakReference<CameraScanFragment>(cameraScanFragment);
    }

    protected DecodeResult decodeImage(Void[] input) {
        running = true;
        DecodeResult result = null;
        // The converters are registered on every run, before any frame is decoded.
        MaDecoder.registerResultConverter(new QrResultDecoder());
        MaDecoder.registerResultConverter(new ResultDecoder());

        // A null decode or a thrown exception leaves result null, so the same frame is decoded
        // again until mData is replaced or running turns false.
        while (result == null && running) {
            if (mData != null && camera != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    Camera.Size size = parameters.getPreviewSize();
                    result = MaDecoder.decode(new YuvImage(mData, camera.getParameters()
                                                      .getPreviewFormat(), size.width, size.height, null), null, MaType.QR,
                                 MaType.PRODUCT, MaType.EXPRESS, MaType.MEDICINE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    protected void handleResult(DecodeResult result) {
        super.onPostExecute(result);
        camera = null;
        mData = null;
        running = false;
        CameraScanFragment cameraScanFragment = reference.get();
        if (cameraScanFragment != null) {
            cameraScanFragment.showScanResult(result);
        }
    }

    @Override
    protected void onPostExecute(DecodeResult result) {
        handleResult(result);
    }

}
