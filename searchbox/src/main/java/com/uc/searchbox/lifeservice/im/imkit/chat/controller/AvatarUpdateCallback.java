/*
 * Handles the result of a user lookup for the chat screen: a successful User goes into the
 * fragment's userCache and, while the fragment's activity is alive, its avatar is sent to the
 * fragment's handler as message 20. A "408" failure while the network is connected starts a
 * relogin whose callback wraps this object.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.os.Message;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.User;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.util.DebugLog;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class AvatarUpdateCallback implements Callback {
   final ChatFragment fragment;

   AvatarUpdateCallback(ChatFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onProgress(Object result, int progress) {
      this.updateProgress((User)result, progress);
   }

   @Override
   public void onSuccess(Object result) {
      this.applyUser((User)result);
   }

   public void applyUser(User user) {
      this.fragment.userCache.add(user);
      // The user is cached even when the activity is gone; only the handler message is skipped.
      if(UiUtils.isActivityAlive(this.fragment.getActivity())) {
         Message message = new Message();
         message.what = 20;
         message.obj = user.avatar();
         this.fragment.handler.sendMessage(message);
      }

   }

   @Override
   public void onException(String code, String reason) {
      DebugLog.debug("ChatFragment", "update avater  s=" + code + "   s1=" + reason);
      // Any other code, or 408 with no connection, is only logged.
      if("408".equals(code) && UiUtils.isNetworkConnected(AppState.getAppContext())) {
         ImHelper.reloginWithListener(new ImReconnectCallback(this));
      }

   }

   public void updateProgress(User user, int progress) {
   }
}
