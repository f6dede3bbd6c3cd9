/*
 * Runs a client version check off the UI thread and reports the outcome to an UpdateListener as a
 * status code. doInBackground gets the RPC service from the micro-application context, builds a
 * request with UpdateUtils and calls versionUpdateCheck, dismissing the context's progress dialog
 * whether the call returns or throws RpcException. onPostExecute then turns the response into 0
 * for a newer version, 1 for none, or 2 when no response came back.
 */
package com.alipay.android.phone.mobilecommon.update;

import android.os.AsyncTask;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.update.service.UpdateListener;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileapp.common.service.facade.version.ClientVersionServiceFacade;
import com.alipay.mobileapp.common.service.facade.version.model.ClientUpdateCheckRes;
import com.alipay.mobileapp.common.service.facade.version.model.ClientVersionServiceReq;

/**
 * 检查新版本
 */

public class CheckNewVersionTaskService extends
        AsyncTask<Object, Void, ClientUpdateCheckRes> {

    private MicroApplicationContext context  = null;

    /**
     * May be null, in which case onPostExecute reports nothing.
     */
    private UpdateListener          mUpdateListener;

    public CheckNewVersionTaskService(MicroApplicationContext context,
                                      UpdateListener mUpdateListener) {
        super();
        this.context = context;
        this.mUpdateListener = mUpdateListener;
    }

    /**
     * Any non-null response whose result status is not 201 counts as a newer version, including
     * the 202 and 203 statuses that UpdateDialogListener handles.
     */
    private boolean hasNewVersion(ClientUpdateCheckRes updateRes) {
        return updateRes != null && updateRes.getResultStatus() != 201;
    }

    protected ClientUpdateCheckRes doInBackground(Object... params) {
        final RpcService rpcService = (RpcService) context
                .findServiceByInterface(RpcService.class.getName());
        ClientVersionServiceFacade rpcCallService = rpcService
                .getRpcProxy(ClientVersionServiceFacade.class);
        ClientVersionServiceReq req = UpdateUtils.buildClientVersionServiceReq();
        // Stays null when versionUpdateCheck throws RpcException, and onPostExecute reports that
        // as status 2.
        ClientUpdateCheckRes updateCheckRes = null;
        try {
            updateCheckRes = rpcCallService.versionUpdateCheck(req);
            context.dismissProgressDialog();
            if (updateCheckRes.getResultStatus() == 201) {
                context.getApplicationContext().getText(R.string.about_is_new_client);
            }
        } catch (RpcException e) {
            context.dismissProgressDialog();
            if (BuildConfig.DEBUG)
                Log.w("ABOUT", e.getMessage());
        }
        return updateCheckRes;
    }

    @Override
    protected void onPostExecute(ClientUpdateCheckRes result) {
        // Runs on the UI thread once doInBackground returns, so the listener is called on the main
        // thread.
        if (mUpdateListener != null) {
            if (result != null) {
                if (hasNewVersion(result)) {
                    // 有新版本
                    mUpdateListener.onUpdateReturned(0, result);
                } else {
                    // 没有新版本
                    mUpdateListener.onUpdateReturned(1,
                            result);
                }
            } else {
                // 检查失败
                mUpdateListener.onUpdateReturned(2, result);
            }
        }
    }
}
