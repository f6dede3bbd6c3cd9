/*
 * On each broadcast, and only while a login-state listener is registered, bumps the shared request
 * token and starts a fresh nick fetch. The bump means only the latest broadcast's fetch reaches
 * the listener. Above Honeycomb the fetch runs on the thread-pool executor rather than the default
 * one. Any failure to start the task is printed and swallowed.
 */
package com.taobao.android.ssologinwrapper;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

class LoginStateReceiver extends BroadcastReceiver {
  private LoginNickLoadTask nickLoadTask;
  final SsoLogin ssoLogin;

  public LoginStateReceiver(SsoLogin ssoLogin, LoginNickLoadTask nickLoadTask) {
    this.ssoLogin = ssoLogin;
    this.nickLoadTask = nickLoadTask;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void onReceive(Context context, Intent intent) {
    if (this.ssoLogin.mListener != null) {
      // 重新获取两个帐号的登录昵称并比较
      try {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        new LoginNickFetchTask(ssoLogin, ++this.ssoLogin.mToken, nickLoadTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
      else {
        new LoginNickFetchTask(ssoLogin, ++this.ssoLogin.mToken, nickLoadTask).execute();
      }
      }catch(Throwable e) {
        e.printStackTrace();
      }
    }
  }
}
