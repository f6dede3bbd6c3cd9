/*
 * Runnable that performs the activity's cache save and then posts NotifyEvent 80, even when the
 * save failed, leaving the activity to check croppedUri.
 */
package com.uc.searchbox.imagecroper;

import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.event.NotifyEvent;

/**
 * 保存待裁剪图片到缓存，完成后通知加载
 * */
class SaveCroppedImageTask implements Runnable {
    final PhotoCroperActivity activity;

    SaveCroppedImageTask(PhotoCroperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveCroppedImage();
        EventHub.postOnMainThread(new NotifyEvent(80));
    }
}
