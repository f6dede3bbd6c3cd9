package com.uc.searchbox.imagecroper;

import android.graphics.Bitmap;

import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.event.NotifyEvent;

class SaveCroppedImageRunnable implements Runnable {

    final PhotoCroperActivity activity;

    SaveCroppedImageRunnable(PhotoCroperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Saves the crop as a quality-100 JPEG to outputFile; NotifyEvent 81 is posted only once
        // it is written.
        if (BitmapUtils.saveBitmap(activity.cropView.cropBitmap(), Bitmap.CompressFormat.JPEG, 100, activity.outputFile)) {
            EventHub.postOnMainThread(new NotifyEvent(81));
        }
    }
}
