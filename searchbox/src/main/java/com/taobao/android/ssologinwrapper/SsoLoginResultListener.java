/*
 * Callbacks for a chosen account, a failure code, and showing the confirm view, whose callback
 * returns a view.
 */
package com.taobao.android.ssologinwrapper;

import com.taobao.android.sso.UserInfo;

public interface SsoLoginResultListener {
  void onSsoLoginClicked(UserInfo info);

  void onFailedResult(String code);

  SsoLoginConfirmView onConfirmUIShowed(SsoLoginConfirmView view);
}
