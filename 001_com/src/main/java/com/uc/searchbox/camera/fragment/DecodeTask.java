package com.uc.searchbox.camera.fragment;

import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.taobao.ma.common.result.MaType;

import java.lang.ref.WeakReference;

class DecodeTask extends AsyncTask<Void, Void, com.taobao.ma.common.result.a> {

    protected WeakReference<CameraScanFragment> reference;
    public byte[] mData;
    public Camera camera = null;
    public volatile boolean running = false;

    @Override
    protected com.taobao.ma.common.result.a doInBackground(Void[] input) {
        return decodeImage(input);
    }


    public DecodeTask(CameraScanFragment cameraScanFragment) {
        reference = new WeakReference<CameraScanFragment>(cameraScanFragment);
    }

    protected com.taobao.ma.common.result.a decodeImage(Void[] input) {
        running = true;
        com.taobao.ma.common.result.a result = null;
        com.taobao.ma.a.a.a.a(new com.taobao.ma.b.a.a());
        com.taobao.ma.a.a.a.a(new com.taobao.ma.e.a.a());

        while (result == null && running) {
            if (mData != null && camera != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    Camera.Size size = parameters.getPreviewSize();
                    result = com.taobao.ma.a.a.a.a(new YuvImage(mData, camera.getParameters()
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

    protected void handleResult(com.taobao.ma.common.result.a result) {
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
    protected void onPostExecute(com.taobao.ma.common.result.a result) {
        handleResult(result);
    }

}
