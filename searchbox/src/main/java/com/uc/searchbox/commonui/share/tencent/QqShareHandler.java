/*
 * Share target for the two QQ destinations, chosen by the ShareType fixed at construction. init
 * must run first to create the SDK instance. send then checks the model, app availability,
 * Activity context and SDK instance, reporting the first failure as a ShareError code, and
 * otherwise starts the SDK share through a QqShareListener wrapper. The SDK's reply comes later
 * through onActivityResult, which feeds it to the wrapper stored by the most recent send.
 */
package com.uc.searchbox.commonui.share.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.share.ShareError;
import com.uc.searchbox.commonui.share.ShareListener;
import com.uc.searchbox.commonui.share.ShareManager;
import com.uc.searchbox.commonui.share.ShareManager.ShareType;
import com.uc.searchbox.commonui.share.ShareManager.Type;
import com.uc.searchbox.commonui.share.ShareTarget;
import com.uc.searchbox.commonui.share.model.BaseShareModel;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.commonui.share.model.TencentShareModel;
import com.uc.searchbox.resources2.DrawableIds;
import com.uc.searchbox.resources2.StringResources;

public class QqShareHandler implements ShareTarget {

    /**
     * Null until init runs; doShare reports code 0 while it is null.
     */
    private Tencent qqApi;

    /**
     * Replaced each time doShare gets past its checks; onActivityResult uses whichever wrapper is
     * current.
     */
    private QqShareListener qqListener;

    private final ShareType shareType;

    public QqShareHandler(ShareType type) {
        shareType = type;
    }

    @Override
    public void init(Context context) {
        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isAvailable(Context context) {
        // An installed QQ_FRIEND app counts for both handler types, while the QQ_QZONE check
        // applies only to the QQ_QZONE handler. Example: with only the QZone app installed, a
        // QQ_QZONE handler is available and a QQ_FRIEND handler is not.
        return ShareManager.isAppInstalled(context, ShareType.QQ_FRIEND) || (shareType == ShareType.QQ_QZONE && ShareManager.isAppInstalled(context, ShareType.QQ_QZONE));
    }

    @Override
    public void send(Context context, BaseShareModel model, ShareListener listener) {
        // A null model is reported as code 4, a code none of the checks in doShare use.
        if (model == null) {
            if (listener != null) {
                listener.onError(new ShareError(4));
            }
        } else {
            doShare(context, model, listener);
        }
    }

    private void doShare(Context context, BaseShareModel model, ShareListener listener) {
        // Checks run in this order and stop at the first failure: wrong model type gives 0, not
        // available 1, non-Activity context 2, no SDK instance 0.
        if (!(model instanceof TencentShareModel)) {
            if (listener != null) {
                listener.onError(new ShareError(0));
            }
            return;
        }

        if (!isAvailable(context)) {
            if (listener != null) {
                listener.onError(new ShareError(1));
            }
            return;
        }

        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onError(new ShareError(2));
            }
            return;
        }

        if (qqApi == null) {
            if (listener != null) {
                listener.onError(new ShareError(0));
            }
            return;
        }

        // Stored before the SDK call so a later onActivityResult can route the result to it.
        qqListener = new QqShareListener(listener);
        Activity activity = (Activity) context;

        TencentShareModel tcmodel = (TencentShareModel) model;
        if (shareType == ShareType.QQ_FRIEND) {
            // This bundle needs the context and may be null; then an error is reported and the
            // method returns before finish.
            Bundle params = tcmodel.getQQFriendShareBundle(context);
            if (params == null) {
                if (listener != null) {
                    listener.onError(new ShareError(0));
                }
                return;
            } else {
                qqApi.shareToQQ(activity, params, qqListener);
            }
        } else if (shareType == ShareType.QQ_QZONE) {
            // The QZone bundle is passed on without a null check.
            Bundle params = tcmodel.getQQZoneShareBundle();
            qqApi.shareToQzone(activity, params, qqListener);
        } else {
            if (listener != null) {
                listener.onError(new ShareError(0));
            }
        }

        // Finishes the calling Activity after the share starts; the early returns above leave it
        // open.
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 is handled. OK lets the SDK parse the data, canceled maps to
        // onCancel, and any other code maps to onError with a null error. All three assume a send
        // has stored qqListener.
        if (requestCode == 10103) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, qqListener);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                qqListener.onCancel();
            } else {
                qqListener.onError(null);
            }
        }
    }

    @Override
    public int getIconResId() {
        // Availability is checked on each call, so the enabled or disabled icon follows the
        // current install state. Other types get 0.
        if (shareType == ShareType.QQ_FRIEND)
            return isAvailable(AppState.getAppContext()) ? DrawableIds.qq_share_icon_selector : DrawableIds.qq_share_icon_disable;
        else if (shareType == ShareType.QQ_QZONE)
            return isAvailable(AppState.getAppContext()) ? DrawableIds.qzone_share_icon_selector : DrawableIds.qzone_share_icon_disable;
        return 0;
    }

    @Override
    public int getNameResId() {
        if (shareType == ShareType.QQ_FRIEND)
            return StringResources.qq_friend_share_name;
        else if (shareType == ShareType.QQ_QZONE)
            return StringResources.qq_qzone_share_name;
        return 0;
    }

    @Override
    public ShareType getType() {
        return shareType;
    }

    @Override
    public BaseShareModel createModel(OriginalShareModel originalShareModel) {
        if (originalShareModel == null) {
            return null;
        }
        // For QQ_QZONE the caller's own model is switched to WEB_PAGE before it is wrapped, so
        // that change is visible to the caller.
        if (shareType == ShareType.QQ_QZONE) {
            originalShareModel.setType(Type.WEB_PAGE);
        }
        return new TencentShareModel(shareType, originalShareModel);
    }
}
