/*
 * Stands in for the Weibo share target in the share framework: it reports the type it was built
 * with plus a fixed icon and name, wraps shared content in a Weibo model, and answers each send
 * with an error when a listener is given. Its lifecycle hooks do nothing.
 */
package com.uc.searchbox.commonui.share.sina;

import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.commonui.share.ShareError;
import com.uc.searchbox.commonui.share.ShareListener;
import com.uc.searchbox.commonui.share.ShareManager.ShareType;
import com.uc.searchbox.commonui.share.ShareTarget;
import com.uc.searchbox.commonui.share.model.BaseShareModel;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.commonui.share.model.WeiboShareModel;
import com.uc.searchbox.resources2.DrawableIds;
import com.uc.searchbox.resources2.StringResources;

/**
 * The Weibo entry of the share sheet. The app carries no Weibo SDK, so the target is never
 * available and a send reports that the app is missing (error 5).
 */
public class SinaShareHandler implements ShareTarget {
    /**
     * Fixed at construction; getType and createModel both use it.
     */
    private final ShareType shareType;

    public SinaShareHandler(ShareType type) {
        shareType = type;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public ShareType getType() {
        return shareType;
    }

    @Override
    public BaseShareModel createModel(OriginalShareModel originalShareModel) {
        // The content is wrapped with this handler's type, but send never posts it.
        return new WeiboShareModel(shareType, originalShareModel);
    }

    @Override
    public void send(Context context, BaseShareModel model, ShareListener listener) {
        if (listener != null) {
            // The error is code 4 when there is no model and 5 otherwise. With a null listener the
            // call does nothing, so the caller gets no result at all.
            listener.onError(new ShareError(model == null ? 4 : 5));
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getIconResId() {
        return DrawableIds.weibo_share_icon;
    }

    @Override
    public int getNameResId() {
        return StringResources.weibo_share_name;
    }
}
