/*
 * Callback the update dialog's buttons call with a numeric button code.
 */
package com.uc.searchbox.update;

import android.app.Dialog;

public interface DialogCallback {
    /**
     * which：0.立即升级，1.取消，3.安装
     */
    public void onButtonClick(Dialog dialog, int which);
}
