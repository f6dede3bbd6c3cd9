/*
 * When the upload progress dialog is cancelled, asks ThreadPoolManager to cancel the tasks whose
 * owner is the upload runnable's path.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class UploadCancelListener implements DialogInterface.OnCancelListener {
    final UploadPathRunnable uploadTask;

    UploadCancelListener(UploadPathRunnable aUploadPathRunnable) {
        uploadTask = aUploadPathRunnable;
    }

    @Override
    public void onCancel(DialogInterface aDialogInterface) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(uploadTask.path, true);
    }
}
