package com.uc.searchbox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.searchbox.update.UpdateManager;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;

/**
 * Shows the update dialog once the update package has been downloaded (over Wi-Fi or by hand).
 */
public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Upgrade$UpgRet result = (Upgrade$UpgRet) intent.getSerializableExtra("intent_upgret");
        if (result != null) {
            boolean isWifi = intent.getBooleanExtra("intent_is_wifi", false);
            UpdateManager.getInstance().prepareUpdateDialog(1, result,
                    isWifi ? UpdateManager.LocalApkType.WIFI : UpdateManager.LocalApkType.MANUAL);
        }
    }
}
