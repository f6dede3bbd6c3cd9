/*
 * Loads the first Taobao and Alipay login nicks into the shared SsoLogin in the background and
 * acts as a one-shot latch. awaitLoaded blocks until the load finishes, whether or not it
 * succeeded. The flags are changed under the task's own monitor, so a caller that arrives after
 * completion returns at once.
 */
package com.taobao.android.ssologinwrapper;

import android.accounts.AuthenticatorException;
import android.os.AsyncTask;

import com.taobao.android.sso.SsoManager$UnauthorizedAccessException;

class LoginNickLoadTask extends AsyncTask<Void, Void, Void> {

  private boolean loaded = false;
  private boolean waiting = false;

  final SsoLogin ssoLogin;

  LoginNickLoadTask(SsoLogin ssoLogin) {
    this.ssoLogin = ssoLogin;
  }

  @Override
  protected Void doInBackground(Void... params) {
    try {
      // 第一次加载
      ssoLogin.mTaobaoLoginNick = ssoLogin.getLoginUserName(ssoLogin.TAOBAO_ACCOUNT);
      ssoLogin.mAlipayLoginNick = ssoLogin.getLoginUserName(ssoLogin.ALIPAY_ACCOUNT);
    }
    catch (SsoManager$UnauthorizedAccessException e) {
      e.printStackTrace();
    }
    catch (AuthenticatorException e) {
      e.printStackTrace();
    }
    finally {
      synchronized (this) {
        loaded = true;
        if (waiting) {
          notifyAll();
          waiting = false;
        }
      }
    }
    return null;
  }

  public void awaitLoaded() {
    synchronized (this) {
      if (!loaded) {
        try {
          waiting = true;
          // An interrupt ends the wait early, and the method returns even though the load may not
          // be done.
          wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      return;
    }
  }

}
