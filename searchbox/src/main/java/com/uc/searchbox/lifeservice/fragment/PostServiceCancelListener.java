/*
 * Dialog cancel listener for the post-service screen. Cancelling the dialog cancels every
 * ThreadPoolManager task owned by the post-service fragment, with the flag set to true.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class PostServiceCancelListener implements DialogInterface.OnCancelListener {
    final PostServiceFragment postServiceFragment;

    PostServiceCancelListener(PostServiceFragment postServiceFragment) {
        this.postServiceFragment = postServiceFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(postServiceFragment, true);
    }
}
