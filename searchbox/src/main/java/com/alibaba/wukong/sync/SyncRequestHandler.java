/*
 * Base for sync RPC handlers. It adds the request header filter, records when the handler was
 * created, and turns every failure into an onException call. When the failure is a timeout or a
 * broken network, it rebuilds the request and queues it as a SyncRecord for retry. The default
 * onException does nothing, so subclasses override it to react.
 */
package com.alibaba.wukong.sync;

import com.selrovel.model.ErrorMessage;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;

import java.util.Map;

public abstract class SyncRequestHandler<T> extends AbstractRpcHandler<T> {

    protected long mStartTime;
    protected Map<String, String> mExtras;

    public SyncRequestHandler() {
        this(null);
    }

    public SyncRequestHandler(Map<String, String> extras) {
        super();
        addBeforeFiler(RequestHeaderFilter.getInstance());
        // Saved as the record's time, so a retried request keeps the time of the first attempt.
        mStartTime = System.currentTimeMillis();
        mExtras = extras;
    }

    @Override
    public final void caught(ErrorMessage errorMessage, Throwable t) {
        if (errorMessage != null) {
            String errorCode = errorMessage.code;

            // Timed-out or network-broken requests are queued for retry
            if ((Constants.Status.REQUEST_TIMEOUT.code + "").equals(errorCode)
                || (Constants.Status.NETWORK_BROKEN.code + "").equals(errorCode)) {
                Request request = getRequestBuilder().build();
                if (request != null) {
                    // A null digest skips queueing. The payload's MD5 becomes the record tag, and
                    // when enqueue returns false the executor is not started here.
                    String md5 = JsonUtils.md5Hex(request.payload());
                    if (md5 != null) {
                        SyncRecord syncRecord = new SyncRecord();
                        syncRecord.operation = request.url();
                        syncRecord.body = request.payload();
                        syncRecord.tag = md5;
                        syncRecord.headers = request.getHeaders();
                        syncRecord.time = mStartTime;
                        syncRecord.mExtras = mExtras;
                        if (SyncTaskExecutor.getInstance().enqueue(new SyncTask(syncRecord)))
                            SyncTaskExecutor.getInstance().start();
                    }
                }
            }

            onException(errorMessage.code, errorMessage.reason);
        } else {
            // Without an ErrorMessage nothing is queued, and the UNKNOWN status code is reported
            // as a decimal string.
            onException(Constants.Status.UNKNOWN.code + "", "unknown error");
        }
    }

    public void onException(String errorCode, String errorReason){
    }
}
