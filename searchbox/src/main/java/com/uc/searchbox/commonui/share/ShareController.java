/*
 * Sets out what the share screen needs from a controller: list targets by position, share a model,
 * pass on activity results, and release resources on destroy.
 */
package com.uc.searchbox.commonui.share;

import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.commonui.share.model.BaseShareModel;

public interface ShareController {
    void share(Context activity, BaseShareModel shareModel);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void destroy();

    int getCount();

    public ShareTarget getTarget(int position);

}
