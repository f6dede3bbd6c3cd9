/*
 * Public entry point for single sign-on. It reads shared SSO account records through SsoLogin,
 * picks a usable one for a requested account type, and either hands it straight to the caller or
 * shows a confirmation dialog. Two values stored in default shared preferences by the daily
 * whitelist refresh decide how long records stay valid and whether HTTPS is used, so a refresh
 * changes how later lookups behave. Remote calls block the calling thread or run on helper
 * threads. Every listener callback and dialog is posted through mHandler to the main looper.
 */
package com.taobao.android.ssologinwrapper;

import android.accounts.AuthenticatorException;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.sso.CalledFromWrongThreadException;
import com.taobao.android.sso.SsoManager$UnauthorizedAccessException;
import com.taobao.android.sso.SsoStatesChangedListener;
import com.taobao.android.sso.UserInfo;
import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.remote.getssoviewinfo.GetSsoViewInfoParam;
import com.taobao.android.ssologinwrapper.remote.getssoviewinfo.GetSsoViewInfoRequest;
import com.taobao.android.ssologinwrapper.remote.getssoviewinfo.GetSsoViewInfoResponse;
import com.taobao.android.ssologinwrapper.remote.getwhitelist.GetWhiteListParam;
import com.taobao.android.ssologinwrapper.remote.getwhitelist.GetWhiteListRequest;
import com.taobao.android.ssologinwrapper.remote.getwhitelist.GetWhiteListResponse;
import com.taobao.android.ssologinwrapper.remote.invalidssotoken.InvalidSsoTokenParam;
import com.taobao.android.ssologinwrapper.remote.invalidssotoken.InvalidSsoTokenRequest;
import com.taobao.android.ssologinwrapper.remote.invalidssotoken.InvalidSsoTokenResponse;
import com.taobao.android.ssologinwrapper.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 对外统一接口类
 */
public class SsoLoginWrapper {

  /**
   * Reused across logins while the activity context stays the same; see assembleDialog.
   */
  SsoLoginConfirmDialog mConfirmDialog;
  /**
   * Created on first use and reused for every later dialog; only its user info is replaced.
   */
  SsoLoginConfirmView mConfirmView;

  private SsoLogin mSsoLogin;
  Context mApplicationContext;
  /**
   * Bound to the main looper, so posts made from worker threads run on the UI thread.
   */
  public Handler mHandler;
  /**
   * Caller-supplied base for building remote request params. When it is null, the remote view-info
   * check and remote token invalidation are skipped.
   */
  private ISsoRemoteRequestParam mBaseParam;
  public final static String SHARED_PREFS_SSO = ".sso.whitelist";
  private final static String PRE_TIME_IN_MILLIS = "pretimestamp";
  private final static String PRE_REMOTE_VERSION = "remoteversion";
  private static final String USE_HTTPS_CONNECT = "userhttpsconnect";
  private static final String SSO_EXPIRE_TIME_IN_MILLIS_KEY = "ssotimestamp";

  /**
   * Fallback token lifetime of 14 days, which is 1,209,600,000 ms. It is used when preferences
   * hold no positive server value. The long suffix on 14 makes the last multiplication long.
   */
  public static long SSO_EXPIRE_TIME_IN_MILLIS = 1000 * 60 * 60 * 24 * 14l;// 默认值2周

  /**
   * Minimum gap between whitelist refreshes: 86,400,000 ms.
   */
  private static final long WHITELIST_UPDATE_INTERVAL = 1000 * 60 * 60 * 24;// 1day

  /**
   * Request objects are created on first use and reused afterwards.
   */
  GetWhiteListRequest mGetWhiteListRequest;
  InvalidSsoTokenRequest mInvalidSsoTokenRequest;
  GetSsoViewInfoRequest mGetSsoViewInfoRequest;

  /**
   * 初始化，并初始化HTTPS校验相关设置。
   */
  public SsoLoginWrapper(Context applicationContext, ISsoRemoteRequestParam baseParam) {
    mSsoLogin = new SsoLogin(applicationContext);
    mApplicationContext = applicationContext;
    // Uses the application context's main looper, not the caller's thread.
    mHandler = new Handler(mApplicationContext.getMainLooper());

    this.mBaseParam = baseParam;
    Utils.initHTTPSVerifyRelate(mApplicationContext);
  }

  public String alipayAccountType() {
    return mSsoLogin.alipayAccountType();
  }

  public String taobaoAccountType() {
    return mSsoLogin.taobaoAccountType();
  }

  /**
   * 根据类型登录：如果找到匹配的有效用户信息，会通过{@link SsoLoginResultListener}的
   * {@link SsoLoginResultListener#onSsoLoginClicked(UserInfo)}方法返回给调用者处理，或弹出确认对话框。
   * 没有可用的用户信息时回调{@link SsoLoginResultListener#onFailedResult(String)}。[此方法只能在非主线程中调用]
   * 
   * @param neededAccountType 具体类型，通过{@link #taobaoAccountType()}和{@link #alipayAccountType()}
   *          获取类型的值赋给该变量。
   * @param showDialog 是否显示确认对话框供用户确认登录。
   * @param activity 用于显示确认对话框的上下文。
   * @param listener 结果回调接口
   * @throws SsoManager$UnauthorizedAccessException
   * @throws AuthenticatorException
   * @throws IOException 此异常表示产生该异常的线程可能在访问网络，产生阻塞，最好单开线程处理该方法。
   */
  public void loginWithType(final String neededAccountType, boolean showDialog,
      Context activity, SsoLoginResultListener listener) throws AuthenticatorException,
      SsoManager$UnauthorizedAccessException, IOException {
    // 禁止主线程处理
    if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
      throw new CalledFromWrongThreadException();
    }
    // Below Honeycomb, showDialog is forced to false and is passed on to the dialog runnable as
    // false.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      showDialog = false;
    }
    UserInfo info = null;// 最终结果
    UserInfo info2 = null;// 用于容错侯选结果

    // Starts the refresh without waiting for it, so the preferences read below may still hold the
    // values from before this refresh.
    asyncUpdateWhiteList();

    List<UserInfo> userInfos = mSsoLogin.peekSsoInfo();
    boolean ssoTokenInvalid = true;
    Log.d("ssologin", "userInfos length = " + userInfos.size());

    // Read once, so every record in this call is judged against the same lifetime.
    final long mSsoTokenExpireTime = getSsoExpireTime();

    // Takes the first record of the requested type whose token has not expired. If the scan
    // reaches the last record without a match, the first record becomes the fallback when its own
    // token is valid. Example: records [alipay valid, taobao expired] with taobao requested give
    // no match, and the alipay record becomes the fallback.
    for (int i = 0; i < userInfos.size(); i++) {
      info = userInfos.get(i);
      if (neededAccountType.equals(info.mAccountType) && isSsoValid(info.mTokenTimestamp, mSsoTokenExpireTime)) {
        ssoTokenInvalid = false;
        break;
      }
      if (info2 == null && i == userInfos.size() - 1) {
        // 没找到对应的，用第一个有效的作容错
        if (isSsoValid(userInfos.get(0).mTokenTimestamp, mSsoTokenExpireTime)) {
          info2 = userInfos.get(0);
        }
      }
    }
    if (ssoTokenInvalid) {// 没有匹配的有效帐号时使用容错结果
      // Without this step, info would still hold the last record scanned.
      info = info2;
    }
    // An empty record list ends here: the loop never ran, so both candidates are null.
    if (info == null) {// 完全无效 回调错误接口
      if (listener != null) {
        mHandler.post(new FailedResultRunnable(this, listener));
      }
    }
    else {
      if (!ssoTokenInvalid) {// 本地找到匹配的有效帐号
        // A record whose share app matches this app's label skips the dialog and goes straight to
        // the click callback. A record from another app needs confirmation.
        if (info.mShareApp != null && info.mShareApp.equals(getAppName())) {// app一样，复用第一次结果
          postSsoLoginResultListener(listener, info);
        }
        else {
          popDialog(showDialog, activity, info, listener);
        }
      }
      else {
        // This is a fallback record whose type differs from the one requested. It is shown only if
        // the server confirms its token. The server's account name and logo are copied into it
        // whenever a response arrives, even an unsuccessful one.
        boolean succsss = false;
        // Without a base param, no remote check is made and the fallback is reported as a failure.
        if (mBaseParam != null) {
          GetSsoViewInfoParam param = Utils.createSVIParam(mBaseParam);
          param.setSsoToken(info.mSsoToken);
          GetSsoViewInfoResponse remoteResponse = getRemoteSsoViewInfo(param,
              new GetSsoViewInfoResponse());
          if (remoteResponse != null) {
            succsss = remoteResponse.isSuccess();
            info.mNick = remoteResponse.accountName;
            info.mPhotoUrl = remoteResponse.logo;
          }
        }
        if (succsss) {// 远程有效
          popDialog(showDialog, activity, info, listener);
        }
        else {
          if (listener != null) {
            mHandler.post(new FailedResultRunnable(this, listener));
          }
        }
      }
    }
  }

  /**
   * 退出登录，并异步使远程sso token失效
   * 
   * @param nick
   * @param accountType
   * @return 表示退出请求是否成功
   * @throws AuthenticatorException
   * @throws SsoManager$UnauthorizedAccessException
   */
  public boolean logout(String nick, String accountType) throws AuthenticatorException,
      SsoManager$UnauthorizedAccessException {
    boolean success = false;
    // An empty nick or account type returns false without touching any record.
    if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(accountType)) {
      String ssoToken = "";
      List<UserInfo> userInfos = mSsoLogin.peekSsoInfo();
      Log.v("ssologin", "logout userinfos length: " + userInfos.size() + " | nick: " + nick
          + " | accountType: " + accountType + " | appName: " + getAppName());
      // The loop does not break, so when several records match, the last one's token is used.
      for (UserInfo info : userInfos) {
        Log.d("ssologin", "exit userinfo: mNick=" + info.mNick + " | mAccountType="
            + info.mAccountType + " | mShareApp=" + info.mShareApp);
        if (nick.equals(info.mNick) && accountType.equals(info.mAccountType)) {
          ssoToken = info.mSsoToken;
        }
      }
      // The remote token is invalidated only after the local logout succeeds and when the token,
      // apdid and umid token are all non-empty. success becomes true only in that case. The remote
      // call runs later on its own thread, so true means the request was started, not that it
      // completed.
      if (mSsoLogin.logout(nick, accountType) && mBaseParam != null) {
        if (!TextUtils.isEmpty(ssoToken) && !TextUtils.isEmpty(mBaseParam.getApdid())
            && !TextUtils.isEmpty(mBaseParam.getUmidToken())) {
          InvalidSsoTokenParam param = Utils.createIVDParam(mBaseParam);
          param.setSsoToken(ssoToken);
          asyncInvalidRemoteSsoToken(param);
          success = true;
        }
      }
    }
    return success;
  }

  /**
   * 获得SSO登录且未过期的用户信息
   * 
   * @return 登录过的用户，如果没有任何登录则返回一个空列表
   * @throws AuthenticatorException
   * @throws SsoManager$UnauthorizedAccessException
   */
  public List<UserInfo> getSsoUserInfos() throws AuthenticatorException,
      SsoManager$UnauthorizedAccessException {
    List<UserInfo> tmpInfos = mSsoLogin.peekSsoInfo();
    List<UserInfo> retInfos = new ArrayList<UserInfo>();
    final long mSsoTokenExpireTime = getSsoExpireTime();
    for (UserInfo tmp : tmpInfos) {// 过滤所有过期授权
      // Null records are dropped. A record with a timestamp of zero or less counts as never
      // expiring.
      if (tmp != null && isSsoValid(tmp.mTokenTimestamp, mSsoTokenExpireTime)) {
        retInfos.add(tmp);
      }
    }
    return retInfos;
  }

  private void postSsoLoginResultListener(final SsoLoginResultListener listener, final UserInfo info) {
    // A null listener means the matched record is dropped without any callback.
    if (listener != null) {
      mHandler.post(new SsoLoginClickRunnable(this, listener, info));
    }
  }

  final SsoLoginConfirmView assembleView(Context activity, UserInfo info) {
    // The view is built with the first activity seen. Later calls keep that view and only swap its
    // user info.
    if (mConfirmView == null) {
      mConfirmView = new SsoLoginConfirmView(activity);
    }
    mConfirmView.setUserInfo(info);
    return mConfirmView;
  }

  /**
   * One dialog is reused while the context stays the same; a new context gets a new dialog. Its
   * listeners are replaced on each call, so only the latest caller receives results.
   */
  final SsoLoginConfirmDialog assembleDialog(Context activity,
      SsoLoginConfirmView confirmView, UserInfo info, SsoLoginResultListener listener) {
    // The cast requires the dialog's context to be a ContextWrapper. Its base context is compared
    // by identity with the given activity. The confirmView argument is used only when a new dialog
    // is built; a reused dialog keeps its existing content view.
    if (mConfirmDialog == null
        || ((ContextWrapper) mConfirmDialog.mDialog.getContext()).getBaseContext() != activity) {
      mConfirmDialog = new SsoLoginConfirmDialog(activity, confirmView);
    }
    mConfirmDialog.setOnCancelListener(new CancelResultListener(this, listener));
    mConfirmDialog.getContentView().setSsoLoginConfirmListener(
        new SsoLoginConfirmHandler(this, listener, info));

    return mConfirmDialog;
  }

  private void popDialog(boolean showDialog, Context activity,
      final UserInfo info, final SsoLoginResultListener listener) {
    // 在主线程中运行
    mHandler.post(new ConfirmDialogRunnable(this, showDialog, info, listener, activity));
  }

  private GetSsoViewInfoResponse getRemoteSsoViewInfo(GetSsoViewInfoParam param,
      GetSsoViewInfoResponse result) throws IOException {
    // Blocks on the network. Because IOException is caught and printed, callers see null both on
    // network failure and for a result of any other type. HTTPS follows the stored server flag.
    if (mGetSsoViewInfoRequest == null) {
      mGetSsoViewInfoRequest = new GetSsoViewInfoRequest(mApplicationContext);
    }
    Object apiResult = null;
    try {
      apiResult = mGetSsoViewInfoRequest.doRequest(param, result,
          getHttpsEnabled(false));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return apiResult instanceof GetSsoViewInfoResponse ? (GetSsoViewInfoResponse) apiResult
        : null;
  }

  /**
   * 获取白名单,同步执行
   */
  private GetWhiteListResponse getRemoteWhiteList(GetWhiteListParam param,
      GetWhiteListResponse result) {
    if (mGetWhiteListRequest == null) {
      mGetWhiteListRequest = new GetWhiteListRequest(mApplicationContext);
    }
    Object temp = null;

    try {
      // Passing true here makes the stored HTTPS flag irrelevant for this request.
      temp = mGetWhiteListRequest.doRequest(param, result, getHttpsEnabled(true));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return temp instanceof GetWhiteListResponse ? (GetWhiteListResponse) temp
        : null;
  }

  final InvalidSsoTokenResponse invalidRemoteSsoToken(InvalidSsoTokenParam param) throws IOException {
    // Blocks on the network. An IOException is printed and yields null, and so does a result of
    // another type.
    if (mInvalidSsoTokenRequest == null) {
      mInvalidSsoTokenRequest = new InvalidSsoTokenRequest(mApplicationContext);
    }
    Object apiResult = null;
    try {
      apiResult = mInvalidSsoTokenRequest.doRequest(param, new InvalidSsoTokenResponse(),
          getHttpsEnabled(false));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return apiResult instanceof InvalidSsoTokenResponse ? (InvalidSsoTokenResponse) apiResult : null;
  }

  @SuppressLint({ "InlinedApi", "NewApi" })
  private void asyncInvalidRemoteSsoToken(final InvalidSsoTokenParam param) {
    // Starts a new thread on each call; the caller neither waits for nor sees the outcome.
    new InvalidTokenThread(this, param).start();
  }

  /**
   * 更新白名单，此方法阻塞调用，调用者应在非主线程中处理网络操作
   */
  public void updateWhiteList() throws AuthenticatorException,
      SsoManager$UnauthorizedAccessException {
    GetWhiteListParam param = Utils.createGWLParam(mBaseParam);
    updateWhiteList(param);
  }

  private void updateWhiteList(GetWhiteListParam param)
      throws AuthenticatorException, SsoManager$UnauthorizedAccessException {
    // 判断是否需要更新白名单
    SharedPreferences preferences = PreferenceManager
        .getDefaultSharedPreferences(mApplicationContext);
    // A missing timestamp reads as 0, so the first call always passes the interval check when
    // param is non-null.
    long preTime = preferences.getLong(PRE_TIME_IN_MILLIS, 0);
    // Sent with the request; a 304 reply is treated below as carrying no new signatures.
    String version = preferences.getString(PRE_REMOTE_VERSION, "");
    if ((System.currentTimeMillis() - preTime > WHITELIST_UPDATE_INTERVAL)
        && param != null) {
      param.setVersion(version);
      GetWhiteListResponse response = getRemoteWhiteList(param,
          new GetWhiteListResponse());
      if (response != null) {// 回调正确
        // Written for any non-null response, even one that is not successful, so the HTTPS flag
        // and token lifetime follow the latest reply. A lifetime of zero or less makes
        // getSsoExpireTime use the default.
        preferences.edit().putBoolean(USE_HTTPS_CONNECT, response.httpsSupport)
            .putLong(SSO_EXPIRE_TIME_IN_MILLIS_KEY, response.ssoExpireTime).commit();

        if (!(response.httpCode == 304 || response.signatures == null || response.signatures.length <= 0)) {// 只有有新数据才保存，未变的情况不再保存
          mSsoLogin.updateWhiteList(response.signatures, response.currentTimeMillis);
          // The version is saved together with the signatures, so later requests send it only
          // after data was actually applied.
          preferences.edit().putString(PRE_REMOTE_VERSION, response.version).commit();
        }

        if (response.isSuccess()) {// 成功才记录更新时间
          // Server time is used when positive; otherwise the device clock marks the refresh. An
          // unsuccessful response keeps the old timestamp, so the next call tries again.
          preferences.edit()
              .putLong(PRE_TIME_IN_MILLIS, response.currentTimeMillis > 0 ? response.currentTimeMillis
                  : System.currentTimeMillis()).commit();// 优先取服务器时间为标记点
        }
      }
    }
  }

  /**
   * 异步更新白名单，非阻塞调用
   */
  @SuppressLint("InlinedApi")
  public void asyncUpdateWhiteList() {
    // Creates and starts a new thread on every call, including each loginWithType call.
    new WhiteListUpdateThread(this).start();
  }

  /**
   * 注册Sso状态监听接口
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void regSsoStateListener(SsoStatesChangedListener listener) {
    mSsoLogin.regSsoStateListener(listener);
  }

  /**
   * 取消监听
   */
  public void unRegSsoStateListener() {
    mSsoLogin.unRegSsoStateListener();
  }

  /**
   * 允许调用者用sso token共享登录状态
   * 
   * @param ssoToken
   * @param accountType
   * @param nick
   * @param photoUrl
   */
  public boolean shareSsoToken(String ssoToken, String accountType,
      String nick, String photoUrl) throws AuthenticatorException,
      SsoManager$UnauthorizedAccessException {
    return mSsoLogin.shareSsoToken(ssoToken, accountType, nick, photoUrl);
  }

  private String getAppName() {
    // This display label is compared with a record's share app to decide whether the confirmation
    // dialog can be skipped.
    return mApplicationContext.getApplicationInfo()
        .loadLabel(mApplicationContext.getPackageManager()).toString();
  }

  private boolean getHttpsEnabled(boolean required) {
    boolean temp = true;
    // 环境2和3不使用https
    if (Utils.currentEnviroment == 2
        || Utils.currentEnviroment == 3) {
      temp = false;
    }
    else if (!required) {
      // When HTTPS is not required, the server flag from the last whitelist reply decides. Before
      // any reply it defaults to true. When required is true, HTTPS stays on.
      temp = PreferenceManager.getDefaultSharedPreferences(
          mApplicationContext).getBoolean(USE_HTTPS_CONNECT, true);
    }
    return temp;
  }

  private long getSsoExpireTime() {
    long time = PreferenceManager.getDefaultSharedPreferences(
        mApplicationContext).getLong(SSO_EXPIRE_TIME_IN_MILLIS_KEY, -1);
    // A missing or non-positive stored lifetime falls back to SSO_EXPIRE_TIME_IN_MILLIS. Example:
    // a stored 0 gives 14 days.
    return time <= 0 ? SSO_EXPIRE_TIME_IN_MILLIS : time;
  }

  /**
   * 注意：time不大于0表示接口未提供，此时认为永远有效
   * 
   * @param time
   * @param ssoExpireTime2
   * @return
   */
  private boolean isSsoValid(long time, long ssoExpireTime2) {
    // The boundary is inclusive. Example: with a 14-day lifetime, a token stamped exactly 14 days
    // ago is valid, and one stamped 15 days ago is not.
    return time <= 0 || (System.currentTimeMillis() - time) <= ssoExpireTime2;
  }
}
