/*
 * Dialog that stores the update type, the upgrade result and a URL so that button callbacks can
 * read them back. It adds no behaviour of its own.
 */
package com.uc.searchbox.update;

import android.content.Context;

import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;

class UpdateDialog extends CommonDialog {
    private Upgrade$UpgRet upgRet;
    private int updateType;
    private String url;

    public UpdateDialog(Context context, int updateType, Upgrade$UpgRet upgRet, String url) {
        super(context);
        this.upgRet = upgRet;
        this.updateType = updateType;
        this.url = url;
    }

    public int getUpdateType() {
        return updateType;
    }

    public Upgrade$UpgRet getUpgRet() {
        return upgRet;
    }

    public String getUrl() {
        return url;
    }
}
