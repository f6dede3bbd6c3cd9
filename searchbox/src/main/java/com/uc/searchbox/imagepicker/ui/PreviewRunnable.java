/*
 * Runnable that, when run, closes the preview activity through finishWithResult with RESULT_OK.
 */
package com.uc.searchbox.imagepicker.ui;

import android.app.Activity;

class PreviewRunnable implements Runnable{
    final PhotoPreviewActivity activity;
    PreviewRunnable(PhotoPreviewActivity ui){
        activity = ui;
    }

    @Override
    public void run() {
        activity.finishWithResult(Activity.RESULT_OK);
    }
    
}
