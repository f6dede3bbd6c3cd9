/*
 * Decodes the image at the path that CameraScanFragment.getPickedPhotoPath derives from the
 * Intent, using MaDecoder. The DecodeResult is handed back to the fragment's cameraHandler as
 * message code 1000.
 */
package com.uc.searchbox.camera.fragment;

import android.content.Intent;
import android.os.Message;

class DecodeRunnable implements Runnable {
    final CameraScanFragment fragment;
    final Intent intent;

    DecodeRunnable(CameraScanFragment cameraScanFragment, Intent data) {
        this.fragment = cameraScanFragment;
        this.intent = data;
    }

    @Override
    public void run() {
        com.taobao.ma.common.result.DecodeResult scanResult = com.taobao.ma.decoder.MaDecoder.decode(fragment.getPickedPhotoPath(intent));
        Message message = Message.obtain(fragment.cameraHandler, 1000, scanResult);
        fragment.cameraHandler.sendMessage(message);
    }
}
