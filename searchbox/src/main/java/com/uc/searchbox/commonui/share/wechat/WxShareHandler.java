/*
 * Implements the ShareTarget contract for the two WeChat channels, chat (WX) and timeline
 * (WX_TIMELINE), chosen by the ShareType given at construction. The IWXAPI client is created
 * lazily by init or isAvailable and shared with WxCallback through a package-private field. A
 * share flows from send to doShare, which checks the model type and WeChat availability, then asks
 * WxShareModel to build its message. WxCallback then sends that message with the transaction id
 * and scene supplied here. getIconResId checks availability with a null context, so it relies on
 * api having been created earlier by init or isAvailable.
 */
package com.uc.searchbox.commonui.share.wechat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uc.searchbox.commonui.share.ShareError;
import com.uc.searchbox.commonui.share.ShareListener;
import com.uc.searchbox.commonui.share.ShareManager.ShareType;
import com.uc.searchbox.commonui.share.ShareManager.Type;
import com.uc.searchbox.commonui.share.ShareTarget;
import com.uc.searchbox.commonui.share.model.BaseShareModel;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.commonui.share.model.WxShareModel;
import com.uc.searchbox.resources2.DrawableIds;
import com.uc.searchbox.resources2.StringResources;

/**
 * 所有跟微信相关的获取,设置操作委托给本对象处理
 *
 */
public class WxShareHandler implements ShareTarget {
    private final ShareType shareType;
    /**
     * Package-private so WxCallback can call sendReq; it stays null until init or isAvailable
     * runs.
     */
    IWXAPI api;

    public WxShareHandler(ShareType type) {
        this.shareType = type;
    }

    @Override
    public void init(Context initContext) {
        // The null check keeps the first client across repeated init calls.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(initContext, "YOUR_WX_APP_ID");
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean isAvailable(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        }
        boolean installed = false;
        // Timeline only needs WeChat installed and supporting the API, while chat also requires
        // the reported API level to be at least the constant below; other types report
        // unavailable.
        if (shareType == ShareType.WX_TIMELINE) {
            installed = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        } else if (shareType == ShareType.WX) {
            int wxSdkVersion = api.getWXAppSupportAPI();
            installed = api.isWXAppInstalled() && wxSdkVersion >= 0x21020001;
        }
        return installed;
    }

    @Override
    public int getIconResId() {
        int iconId = 0;
        if (shareType == ShareType.WX_TIMELINE) {
            // The icon reflects availability, a selector when WeChat can be used and a disabled
            // icon otherwise; types other than the two WeChat ones return 0.
            iconId = isAvailable(null) ? DrawableIds.wxtime_line_share_icon_selector : DrawableIds.wxtime_line_share_icon_disable;
        } else if (shareType == ShareType.WX) {
            iconId = isAvailable(null) ? DrawableIds.wx_friend_share_icon_selector : DrawableIds.wx_friend_share_icon_disable;
        }
        return iconId;
    }

    @Override
    public int getNameResId() {
        int nameId = 0;
        if (shareType == ShareType.WX) {
            nameId = StringResources.wx_friend_share_name;
        } else if (shareType == ShareType.WX_TIMELINE) {
            nameId = StringResources.wx_time_line_share_name;
        }
        return nameId;
    }

    @Override
    public ShareType getType() {
        return shareType;
    }

    @Override
    public BaseShareModel createModel(OriginalShareModel model) {
        if (model == null) {
            return null;
        }
        if (shareType == ShareType.WX_TIMELINE) {
            // Timeline shares are forced to the web-page type by changing the caller's model
            // before it is wrapped.
            model.setType(Type.WEB_PAGE);
        }
        return new WxShareModel(shareType, model);
    }

    @Override
    public void send(Context context, BaseShareModel model, ShareListener callback) {
        // A null model gets ShareError(4); the type and availability failures in doShare use 0 and
        // 1.
        if (model == null) {
            if(callback!= null ){
                callback.onError(new ShareError(4));
            }
            return;
        }
        doShare(context, model, callback);
    }

    private void doShare(Context context, BaseShareModel model, ShareListener listener) {
        if (!(model instanceof WxShareModel)) {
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
        WxShareModel shareModel = (WxShareModel) model;
        // Sending continues in WxCallback.onResult once the model has built the WXMediaMessage.
        shareModel.getWxMediaMessage(new WxCallback(this, listener, shareModel, context));
    }

    String buildTransaction(WxShareModel model) {
        String transaction = model.getTransaction();
        // Appends the current time in milliseconds so each id differs: transaction "web" at 12345
        // ms gives "web12345", and an empty one gives "12345".
        return TextUtils.isEmpty(transaction) ? String.valueOf(System.currentTimeMillis()) : transaction + System.currentTimeMillis();
    }

    // 0: 会话, 1: 朋友圈
    final int getScene() {
        // WX maps to scene 0 and WX_TIMELINE to 1; any other type falls back to 0.
        if (shareType == ShareType.WX) {
            return 0;
        }
        if (shareType == ShareType.WX_TIMELINE) {
            return 1;
        }
        return 0;
    }
}
