/*
 * Wraps LocalBroadcastManager's handler on the same looper. Each message is handed to the original
 * handler. After a pending-broadcast message, the thread's trace id reference is released and
 * cleared.
 */
package com.alibaba.doraemon.impl.trace.hook;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.trace.TraceId;

class BroadcastInterceptHandlerProxy extends Handler {

	static final int MSG_EXEC_PENDING_BROADCASTS = 1;
	private Handler mRealHandler;
	
	public BroadcastInterceptHandlerProxy(Handler realHandler) {
	    super(realHandler.getLooper());
	    mRealHandler = realHandler;
	}
	
	@Override
    public void handleMessage(Message message) {
		synchronized (this) {
			if (mRealHandler != null) {
				// Outside debug mode, exceptions from the real handler are printed and swallowed,
				// so they do not propagate out of the looper; in debug mode they propagate.
				if (Doraemon.MODE_DEBUG != Doraemon.getRunningMode()) {
					try {
						mRealHandler.dispatchMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mRealHandler.dispatchMessage(message);
				}
				
				// This runs after dispatch, so receivers still see the trace id; once they finish,
				// the reference looked up under "h" gets decTransferRef and the thread id is
				// cleared.
				if (message.what == BroadcastInterceptHandlerProxy.MSG_EXEC_PENDING_BROADCASTS) {
					String hRef = TraceId.getThreadTraceId();
					if (!TextUtils.isEmpty(hRef)) {
						TraceId traceId = TraceId.getTraceIdRef(hRef, "h");
						traceId.decTransferRef();
						
						TraceId.setThreadTraceId(null);
					}
				}
			}
		}
    }
}
