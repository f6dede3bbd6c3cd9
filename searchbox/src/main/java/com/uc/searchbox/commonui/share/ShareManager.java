/*
 * Holds one ShareTarget for each ShareType that has a handler, built at construction in enum
 * order, and dispatches work to them. share looks up the target for the model's shareTo, stores it
 * as currentTarget, and sends if the target is available. Later activity results and destroy go
 * only to that stored target. Static helpers check whether QQ or Qzone is installed by package
 * name, and show toasts for auth, network and share outcomes, finishing the given activity where
 * asked.
 */
package com.uc.searchbox.commonui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.share.model.BaseShareModel;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.resources2.StringResources;

import java.util.LinkedHashMap;

/**
 * 中转发送执行类
 */
public class ShareManager implements ShareController {

  /**
   * The last target asked to share; it is null before any share, and set to null when the model's
   * shareTo has no entry.
   */
  private ShareTarget currentTarget;

  /**
   * Insertion order follows ShareType declaration order. getTarget maps a position through
   * ShareType.get, so positions and getCount match only while each ShareType has a handler.
   */
  private LinkedHashMap<ShareType, ShareTarget> targets = new LinkedHashMap<ShareType, ShareTarget>();

  ShareManager(Context context) {
    initTargets(context);
  }

  /**
   * 判断指定分享类型对应的应用是否已经安装
   */
  public static boolean isAppInstalled(Context context, ShareType shareType) {
    // Types with no package mapping give null here, so they are reported as not installed.
    String pkgName = packageNameOf(shareType);
    if (!TextUtils.isEmpty(pkgName)) {
      try {
        // A missing package throws NameNotFoundException, which is caught so the method falls
        // through to false; GET_UNINSTALLED_PACKAGES also matches apps uninstalled with their data
        // kept.
        context.getPackageManager().getApplicationInfo(pkgName,
            PackageManager.GET_UNINSTALLED_PACKAGES);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
      }
    }
    return false;
  }

  private static String packageNameOf(ShareType shareType) {
    String pkgName;
    // Only QQ_FRIEND and QQ_QZONE map to a package; every other type goes to default.
    switch (shareType) {
      case QQ_FRIEND:
        pkgName = "com.tencent.mobileqq";
        break;
      case QQ_QZONE:
        pkgName = "com.qzone";
        break;
      default:
        pkgName = null;
        break;
    }
    return pkgName;
  }

  public static ShareListener createListener(Context context) {
    // Each call builds a new ContextShareCallback bound to the given context.
    return new ContextShareCallback(context);
  }

  /**
   * Show that the authorize operation has failed
   */
  public static void showAuthFailed() {
    String text = AppState.getAppContext().getString(StringResources.auth_failed);
    ToastUtils.makeToast(AppState.getAppContext(), text, Toast.LENGTH_SHORT);
  }

  /**
   * Show that the authorize operation is canceled by user
   */
  public static void showAuthCancel() {
    String text = AppState.getAppContext().getString(StringResources.auth_cancle);
    ToastUtils.makeToast(AppState.getAppContext(), text, Toast.LENGTH_SHORT);
  }

  /**
   * Finish the specified activity with auth failed
   */
  public static void finishWithAuthFailed(Activity activity) {
    showAuthFailed();
    // The toast is shown in every case; only a non-null activity that is not already finishing
    // gets finished.
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  /**
   * Finish the specified activity with auth canceled by user
   */
  public static void finishWithAuthCancel(Activity activity) {
    showAuthCancel();
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }

  }

  /**
   * Show network error
   */
  public static void showNetworkError(Context context) {
    ToastUtils.makeToast(context, context.getString(StringResources.network_error), Toast.LENGTH_SHORT);
  }

  /**
   * Show that the share operation is canceled by user
   */
  public static void showShareCancel(Context activity, boolean finishActivity) {
    String text = activity.getString(StringResources.share_cancle);
    // A live Activity shows the toast itself and may be finished. Any other context, or an
    // activity that is already finishing, falls back to the application context so the toast still
    // shows.
    if (activity instanceof Activity && !((Activity) activity).isFinishing()) {
      ToastUtils.makeToast(activity, text, Toast.LENGTH_SHORT);
      if (finishActivity) {
        ((Activity) activity).finish();
      }
    } else {
      ToastUtils.makeToast(AppState.getAppContext(), text, Toast.LENGTH_SHORT);
    }
  }

  /**
   * Show that the share operation is successful
   */
  public static void showShareSuccess(Context activity) {
    String text = activity.getString(StringResources.share_success);
    // Unlike the cancel and failure helpers, success always finishes a live activity, with no
    // flag.
    if (activity instanceof Activity && !((Activity) activity).isFinishing()) {
      ToastUtils.makeToast(activity, text, Toast.LENGTH_SHORT);
      ((Activity) activity).finish();
    } else {
      ToastUtils.makeToast(AppState.getAppContext(), text, Toast.LENGTH_SHORT);
    }

  }

  /**
   * Show that the share operation is failed
   */
  public static void showShareFailed(Context activity, boolean finishActivity) {
    String text = activity.getString(StringResources.share_failed);
    if (activity instanceof Activity && !((Activity) activity).isFinishing()) {
      ToastUtils.makeToast(activity, text, Toast.LENGTH_SHORT);
      if (finishActivity) {
        ((Activity) activity).finish();
      }
    } else {
      ToastUtils.makeToast(AppState.getAppContext(), text, Toast.LENGTH_SHORT);
    }

  }


  @Override
  public void share(Context activity, BaseShareModel shareModel) {

    // A missing entry leaves currentTarget null, so nothing is sent and later results and destroy
    // are dropped.
    currentTarget = targets.get(shareModel.shareTo);

    // Availability is checked again here, even though the click listener has already checked it.
    if (currentTarget != null && currentTarget.isAvailable(activity)) {
      currentTarget.send(activity, shareModel, createListener(activity));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the most recent target gets results; targets used earlier are not told.
    if (currentTarget != null) {
      currentTarget.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void destroy() {
    // Only currentTarget is destroyed; the other initialized targets get no destroy call.
    if (currentTarget != null) {
      currentTarget.destroy();
    }
  }

  @Override
  public int getCount() {
    return targets.size();
  }

  @Override
  public ShareTarget getTarget(int position) {
    // ShareType.get throws ArrayIndexOutOfBoundsException for a position outside the enum.
    return targets.get(ShareType.get(position));
  }


  private void initTargets(Context activity) {
    final int size = ShareType.values().length;
    for (int i = 0; i < size; i++) {
      ShareType type = ShareType.values()[i];
      boolean duplicated = targets.containsKey(type);
      ShareTarget buttonHandler = ShareHandlerFactory.createHandler(type);
      // Types for which the factory returns null are skipped and get no entry, which would shrink
      // getCount.
      if (buttonHandler != null && !duplicated) {
        targets.put(type, buttonHandler);
        // init runs right after insertion, once for each kept type, with the constructor's
        // context.
        buttonHandler.init(activity);
      }
    }
  }

  /**
   * 信息的类型
   */
  public enum MessageType {
    /**
     * 文本类型
     */
    TEXT,
    /**
     * 图文类型
     */
    IMAGE,
    /**
     * 链接类型
     */
    WEB_PAGE,
    /**
     * 音乐类型
     */
    MUSIC,
    /**
     * 视频类型
     */
    VIDEO,
    /**
     * 声音类型
     */
    VOICE
  }

  /**
   * 分享的目标类型
   */
  public enum ShareType {
    /**
     * 表示分享到微信朋友圈
     */
    WX_TIMELINE,

    /**
     * 表示分享到微信好友
     */
    WX,

    /**
     * 新浪微博
     */
    SINA,

    /**
     * QQ qone
     */
    QQ_QZONE,

    /**
     * qq 朋友
     */
    QQ_FRIEND;

    public static ShareType get(int position) {
      // The position is the constant's ordinal: 0 gives WX_TIMELINE and 4 gives QQ_FRIEND.
      return ShareType.values()[position];
    }

  }

  /**
   * 信息的类型
   */
  public enum Type {

      /**
       * 文本类型
       */
      TEXT,

      /**
       * 图文类型
       */
      IMG,

      /**
       * 视频类型
       */
      VIDEO,
      /**
       * 链接类型
       */
      WEB_PAGE,
  }

}
