/*
 * When the dialog is cancelled, cancels all thread-pool tasks registered with the system chat
 * fragment as their owner, passing true to the manager's cancel call.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class SystemChatDialogCancelListener implements DialogInterface.OnCancelListener {
    final SystemChatFragment systemChatFragment;

    SystemChatDialogCancelListener(SystemChatFragment fragment) {
        systemChatFragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ThreadPoolManager.getInstance().cancelOwnerTasks(systemChatFragment, true);
    }
}
