/*
 * One share destination. ShareManager calls init once; on a tap, isAvailable is checked,
 * createModel builds this target's model from the original, and send delivers it, reporting
 * through ShareListener. getType, the icon and the name fill the grid and the deny check.
 */
package com.uc.searchbox.commonui.share;

import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.commonui.share.model.BaseShareModel;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;

public interface ShareTarget {

    void init(Context activity);
    ShareManager.ShareType getType();
    BaseShareModel createModel(OriginalShareModel originalShareModel);
    void send(Context activity, BaseShareModel model, ShareListener callback);
    boolean isAvailable(Context activity);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void destroy();

    int getIconResId();
    int getNameResId();
}
