/*
 * Re-reads the Taobao and Alipay login nicks on a worker thread, then compares them on the main
 * thread with the last nicks stored on the shared SsoLogin. Each change is reported to its
 * listener as a login or a logout. The fetch first blocks until the initial load task has
 * finished, so the comparison never runs against a baseline that is still loading. The request
 * token taken at creation lets only the newest fetch apply its result; results from older fetches
 * are dropped.
 */
package com.taobao.android.ssologinwrapper;

import android.os.AsyncTask;
import android.text.TextUtils;

class LoginNickFetchTask extends AsyncTask<Void, Void, String[]> {
  /**
   * Checked against ssoLogin.mToken on completion. It is set to -1 when the fetch throws.
   */
  private int requestToken;
  final SsoLogin ssoLogin;
  private LoginNickLoadTask nickLoadTask;

  public LoginNickFetchTask(SsoLogin ssoLogin, int token, LoginNickLoadTask nickLoadTask) {
    this.ssoLogin = ssoLogin;
    requestToken = token;
    this.nickLoadTask = nickLoadTask;
  }

  @Override
  protected String[] doInBackground(Void... params) {
    return fetchLoginNicks(params);
  }

  protected String[] fetchLoginNicks(Void... params) {
    String[] result = null;
    try {
      // Blocks this worker thread until the first load has stored the baseline nicks.
      nickLoadTask.awaitLoaded();
      result = new String[] { this.ssoLogin.getLoginUserName(this.ssoLogin.TAOBAO_ACCOUNT), this.ssoLogin.getLoginUserName(this.ssoLogin.ALIPAY_ACCOUNT) };
    }
    catch (Exception e) {
      e.printStackTrace();
      requestToken = -1;
    }
    return result;
  }

  @Override
  protected void onPostExecute(String[] result) {
    applyLoginNicks(result);
  }

  protected void applyLoginNicks(String[] result) {
    if (requestToken == this.ssoLogin.mToken) {// 不相等表示已有更新的请求或获取失败
      try {
        // Returning here still runs the finally block, so the new nicks are recorded even with no
        // listener, and the next comparison starts from them.
        if (this.ssoLogin.mListener == null) {
          return;
        }
        // Example: stored "a" and fetched "b" reports a login of "b". Stored "a" and fetched null
        // reports a logout of "a". Equal nicks, or both null, report nothing.
        if (!(result[0] != null && !result[0].equals(this.ssoLogin.mTaobaoLoginNick))) {
          if (TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(this.ssoLogin.mTaobaoLoginNick)) {
            this.ssoLogin.mListener.onSsoLogout(this.ssoLogin.mTaobaoLoginNick, this.ssoLogin.TAOBAO_ACCOUNT);
          }
        }
        else {
          this.ssoLogin.mListener.onSsoLogin(result[0], this.ssoLogin.TAOBAO_ACCOUNT);
        }
        if (!(result[1] != null && !result[1].equals(this.ssoLogin.mAlipayLoginNick))) {
          if (TextUtils.isEmpty(result[1]) && !TextUtils.isEmpty(this.ssoLogin.mAlipayLoginNick)) {
            this.ssoLogin.mListener.onSsoLogout(this.ssoLogin.mAlipayLoginNick, this.ssoLogin.ALIPAY_ACCOUNT);
          }
        }
        else {
          this.ssoLogin.mListener.onSsoLogin(result[1], this.ssoLogin.ALIPAY_ACCOUNT);
        }
      }
      finally {
        // 保存好最后结果
        this.ssoLogin.mTaobaoLoginNick = result[0];
        this.ssoLogin.mAlipayLoginNick = result[1];
      }
    }
    super.onPostExecute(result);
  }
}
