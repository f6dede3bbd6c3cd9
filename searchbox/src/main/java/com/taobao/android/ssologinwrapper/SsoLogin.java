/*
 * Keeps shared sign-ins in the platform account store: after a share, each account type holds one
 * account named by the nick, with the SSO token, photo address, this app's label and the share
 * time as user data. Every read, share and logout first passes checkAccess, which matches this
 * app's signatures against the white list saved in shared preferences. Construction starts the
 * nick load task at once, and the first listener registration registers a receiver for account
 * changes.
 */
package com.taobao.android.ssologinwrapper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;

import com.taobao.android.sso.SsoManager$UnauthorizedAccessException;
import com.taobao.android.sso.SsoStatesChangedListener;
import com.taobao.android.sso.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 共享登录信息：每种帐号类型的登录帐号存放在系统帐号中（帐号名为昵称），SSO token、头像、分享应用和时间存于其用户数据。
 * 白名单保存后，只有签名在名单中的应用可以读写。
 */
class SsoLogin {
  static final String TAOBAO_ACCOUNT = "com.taobao.android.sso.taobao";
  static final String ALIPAY_ACCOUNT = "com.taobao.android.sso.alipay";
  /**
   * User data keys that shareSsoToken writes and peekSsoInfo reads back; KEY_TIMESTAMP is also the
   * preference key for the white list time.
   */
  private static final String KEY_TOKEN = "ssoToken";
  private static final String KEY_PHOTO = "photoUrl";
  private static final String KEY_SHARE_APP = "shareApp";
  private static final String KEY_TIMESTAMP = "timestamp";
  private static final String KEY_SIGNATURES = "signatures";

  private final Context mContext;
  private final AccountManager mAccountManager;
  private final LoginNickLoadTask mNickLoadTask;
  private LoginStateReceiver mReceiver;
  SsoStatesChangedListener mListener;
  int mToken;
  String mTaobaoLoginNick;
  String mAlipayLoginNick;

  SsoLogin(Context context) {
    mContext = context;
    mAccountManager = AccountManager.get(context);
    mNickLoadTask = new LoginNickLoadTask(this);
    // Runs on the shared thread pool so the constructor returns without waiting for it.
    mNickLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  String taobaoAccountType() {
    return TAOBAO_ACCOUNT;
  }

  String alipayAccountType() {
    return ALIPAY_ACCOUNT;
  }

  List<UserInfo> peekSsoInfo() throws AuthenticatorException, SsoManager$UnauthorizedAccessException {
    checkAccess();
    List<UserInfo> infos = new ArrayList<UserInfo>();
    // Accounts of the first type come first; an account missing user data gets null fields.
    for (String type : new String[] { TAOBAO_ACCOUNT, ALIPAY_ACCOUNT }) {
      for (Account account : mAccountManager.getAccountsByType(type)) {
        UserInfo info = new UserInfo();
        info.mNick = account.name;
        info.mAccountType = type;
        info.mSsoToken = mAccountManager.getUserData(account, KEY_TOKEN);
        info.mPhotoUrl = mAccountManager.getUserData(account, KEY_PHOTO);
        info.mShareApp = mAccountManager.getUserData(account, KEY_SHARE_APP);
        String time = mAccountManager.getUserData(account, KEY_TIMESTAMP);
        // A missing time becomes 0; a stored value that is not a number throws
        // NumberFormatException.
        info.mTokenTimestamp = time == null ? 0 : Long.parseLong(time);
        infos.add(info);
      }
    }
    return infos;
  }

  String getLoginUserName(String accountType) throws AuthenticatorException, SsoManager$UnauthorizedAccessException {
    checkAccess();
    Account[] accounts = mAccountManager.getAccountsByType(accountType);
    // Gives the first account of the type, or null when there is none.
    return accounts.length > 0 ? accounts[0].name : null;
  }

  boolean shareSsoToken(String ssoToken, String accountType, String nick, String photoUrl)
      throws AuthenticatorException, SsoManager$UnauthorizedAccessException {
    checkAccess();
    Account account = new Account(nick, accountType);
    // Removes every other account of this type first, so afterwards only the account for this nick
    // remains; an account with the same nick is kept and updated in place.
    for (Account old : mAccountManager.getAccountsByType(accountType)) {
      if (!old.equals(account)) {
        mAccountManager.removeAccountExplicitly(old);
      }
    }
    // If the account already exists nothing is added, and the user data below overwrites the old
    // values.
    mAccountManager.addAccountExplicitly(account, null, null);
    mAccountManager.setUserData(account, KEY_TOKEN, ssoToken);
    mAccountManager.setUserData(account, KEY_PHOTO, photoUrl);
    mAccountManager.setUserData(account, KEY_SHARE_APP,
        mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString());
    // Stored as decimal milliseconds, the form peekSsoInfo parses back.
    mAccountManager.setUserData(account, KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
    return true;
  }

  boolean logout(String nick, String accountType) throws AuthenticatorException, SsoManager$UnauthorizedAccessException {
    checkAccess();
    // True only when an account with this nick and type existed and was removed.
    return mAccountManager.removeAccountExplicitly(new Account(nick, accountType));
  }

  void updateWhiteList(String[] signatures, long time) {
    // Duplicate signatures collapse in the set; commit writes synchronously, and from then on
    // checkAccess enforces the list.
    whiteList().edit().putStringSet(KEY_SIGNATURES, new HashSet<String>(Arrays.asList(signatures)))
        .putLong(KEY_TIMESTAMP, time).commit();
  }

  void regSsoStateListener(SsoStatesChangedListener listener) {
    mListener = listener;
    // The receiver is registered once; later calls only replace the listener.
    if (mReceiver == null) {
      mReceiver = new LoginStateReceiver(this, mNickLoadTask);
      mContext.registerReceiver(mReceiver, new IntentFilter(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
    }
  }

  void unRegSsoStateListener() {
    mListener = null;
    if (mReceiver != null) {
      mContext.unregisterReceiver(mReceiver);
      mReceiver = null;
    }
  }

  private SharedPreferences whiteList() {
    return mContext.getSharedPreferences(SsoLoginWrapper.SHARED_PREFS_SSO, Context.MODE_PRIVATE);
  }

  @SuppressWarnings("deprecation")
  private void checkAccess() throws SsoManager$UnauthorizedAccessException {
    Set<String> allowed = whiteList().getStringSet(KEY_SIGNATURES, null);
    // No saved list means no restriction yet, so every call passes.
    if (allowed == null) {
      return;
    }
    try {
      Signature[] signatures = mContext.getPackageManager()
          .getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
      // A null signature array counts as none; the first signature whose char string is in the set
      // grants access.
      for (Signature signature : signatures == null ? new Signature[0] : signatures) {
        if (allowed.contains(signature.toCharsString())) {
          return;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // A lookup failure is printed and falls through to the throw, as does an empty list or no
      // match.
      e.printStackTrace();
    }
    throw new SsoManager$UnauthorizedAccessException(mContext.getPackageName());
  }
}
