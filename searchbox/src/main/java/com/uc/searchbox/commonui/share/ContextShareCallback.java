/*
 * Forwards each share outcome to the matching ShareManager notice method using the held context.
 * Errors and cancellations also pass true as a second flag.
 */
package com.uc.searchbox.commonui.share;

import android.content.Context;
import android.os.Bundle;

final class ContextShareCallback implements ShareListener {
    
    final Context context;
    
    ContextShareCallback(Context c) {
        context = c;
    }
    
    @Override
    public void onError(ShareError e) {
        ShareManager.showShareFailed(context, true);
    }

    @Override
    public void onComplete(Bundle values) {
        ShareManager.showShareSuccess(context);
    }

    @Override
    public void onCancel() {
        ShareManager.showShareCancel(context, true);
    }
}
