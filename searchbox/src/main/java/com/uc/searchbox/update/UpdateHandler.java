/*
 * Handler for update messages: code 100 shows a short toast using arg1 as the string resource id,
 * and other codes are ignored.
 */
package com.uc.searchbox.update;

import android.os.Handler;
import android.os.Message;

import com.uc.searchbox.commonui.util.ToastUtils;

final class UpdateHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 100:
            ToastUtils.showShortToast(msg.arg1);
            break;

        default:
            break;
        }
    }
}
