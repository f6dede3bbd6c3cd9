/*
 * When the dialog it is attached to is cancelled, cancels the thread-pool tasks owned by the chat
 * fragment, passing true to cancelOwnerTasks.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

class ChatCancelListener implements DialogInterface.OnCancelListener {
   final ChatFragment fragment;

   ChatCancelListener(ChatFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      ThreadPoolManager.getInstance().cancelOwnerTasks(this.fragment, true);
   }
}
