/*
 * Looks up the UpdateServices registered with the micro-application context, sets a listener on
 * it, then starts an update check through it. The listener is set before update is called, and
 * only status 0 reaches showUpdateDialog.
 */
package com.alipay.android.phone.mobilecommon.update;

import com.alipay.android.phone.mobilecommon.update.service.UpdateInfo;
import com.alipay.android.phone.mobilecommon.update.service.UpdateListener;
import com.alipay.android.phone.mobilecommon.update.service.UpdateServices;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobileapp.common.service.facade.version.model.ClientUpdateCheckRes;

public class BaseUpdateAgent {

    public void update(final MicroApplicationContext context) {
        UpdateServices updateServices = (UpdateServices) context.findServiceByInterface(UpdateServices.class.getName());
        final UpdateServices finalUpdateServices = updateServices;
        final UpdateInfo finalUpdateInfoItem = null;

        finalUpdateServices.setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdateReturned(int status, ClientUpdateCheckRes updateRes) {
                switch (status) {
                    // Status 0 is what CheckNewVersionTaskService reports for a newer version; its
                    // 1 (no new version) and 2 (check failed) fall to default and are ignored.
                    case 0:
                        // 有新版本
                        finalUpdateServices.showUpdateDialog(context, finalUpdateInfoItem);
                        break;
                    default:
                        break;
                }
            }
        });
        finalUpdateServices.update(context);
    }
}
