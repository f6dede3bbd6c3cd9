/*
 * Starts one network request and hands its Future back wrapped as a ParcelableFutureResponse. The
 * constructor gives the statistics and the context a shared log tag built from the request
 * sequence number. createFuture then picks the callback type from the listener state. It either
 * sends the request through SpdyEngine or, when there is no network, returns an ErrorFuture that
 * has already reported status -2.
 */
package anetwork.channel.anet;

import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.NetworkRequest;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;

import java.util.concurrent.Future;

import mtopsdk.common.util.TBSdkLog;

public class NetworkTask extends Task {
    private static final String TAG = "ANet.ATask";

    private final String logTag;
    private ParcelableNetworkListener listener;

    public NetworkTask(NetworkRequest request, ParcelableObject stat, Handler handler, ParcelableNetworkListener callbackBinder) {
        super(request, stat, handler, callbackBinder);
        logTag = buildLogTag(request.getSeqNo(), "ATask");
        requestStatistic.setLogTag(logTag);
        requestContext.setLogTag(logTag);
        listener = callbackBinder;
    }

    public ParcelableFuture createFuture() {
        Future future = null;
        AsyncResult callback;
        // An active listener gets AsyncResult, whose get always throws. Otherwise SyncResult
        // buffers the whole body so get can return it.
        if(hasActiveListener(listener)) {
            callback = new AsyncResult(request, requestContext, requestStatistic);
        }else{
            callback = new SyncResult(request, requestContext, requestStatistic);
        }
        // The callback is chosen before the network check; when offline the request is not sent
        // and the ErrorFuture constructor notifies requestContext immediately.
        if (!NetworkStatusHelper.isNetworkAvailable()) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, logTag, "network unavailable " + NetworkStatusHelper.getStatus());
            }
            future = new ErrorFuture(-2, requestContext, requestStatistic);
        } else {
            future = SpdyEngine.send(request, callback);
        }
        return new ParcelableFutureResponse(future);
    }

    /**
     * The listener is active when any bit of its state masked by 0x17 is set, so 0x01 counts as
     * active and 0x08 does not. A null listener or a RemoteException from the binder call yields
     * false, which selects SyncResult.
     */
    private boolean hasActiveListener(ParcelableNetworkListener listener) {
        boolean active = false;
        if(listener != null) {
            try {
                int flag = listener.getListenerState();
                if ((flag & 0x17) != 0) {
                    active = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return active;
        }
        return active;
    }
}
