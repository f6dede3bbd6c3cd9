/*
 * Takes the place of a receiver dispatcher's handler. For each posted message, it reads the intent
 * held by the message's callback and sets the thread's trace id from that intent's extra. It then
 * wraps the callback through TraceIdTransmitter and posts the result to the real handler. The
 * trace id is cleared afterwards in every case.
 */
package com.alibaba.doraemon.impl.trace.hook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.doraemon.impl.trace.TraceId;
import com.alibaba.doraemon.impl.trace.TraceIdTransmitter;

class IActivityManagerMaidHandlerReceiverProxy extends Handler {
	private Handler mRealHandler;
	
	final IActivityManagerMaid maid;
	
	public IActivityManagerMaidHandlerReceiverProxy(IActivityManagerMaid maid, Handler realHandler, Looper looper) {
	    super(looper);
	    
	    this.maid = maid;
	    mRealHandler = realHandler;
	}
	
	@Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		try {
			Runnable callback = msg.getCallback();
			// Restore the trace id carried by the broadcast intent while wrapping the callback.
			if (IActivityManagerMaid.curIntentField == null) {
				// The field is found on the class of the first callback seen and cached for all
				// instances.
				IActivityManagerMaid.curIntentField = callback.getClass().getDeclaredField("mCurIntent");
				IActivityManagerMaid.curIntentField.setAccessible(true);
			}
			if (IActivityManagerMaid.curIntentField != null) {
				Intent iIntent = (Intent)IActivityManagerMaid.curIntentField.get(callback);
				TraceId.setThreadTraceId(iIntent.getStringExtra("com.alibaba.doraemon.TRACEID"));
			}
			
			if (mRealHandler == null) {
				msg = Message.obtain(mRealHandler, TraceIdTransmitter.wrapRunnable(callback));
			    return super.sendMessageAtTime(msg, uptimeMillis);
			} else {
				// post() takes no time argument, so uptimeMillis is not passed on to the real
				// handler.
				return mRealHandler.post(TraceIdTransmitter.wrapRunnable(callback));
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			// Clears the id set above, so it does not stay on the sending thread after this call.
			TraceId.setThreadTraceId(null);
		}
		
		// Reached only after a reflection failure; the original message is then sent through this
		// handler's own looper.
		return super.sendMessageAtTime(msg, uptimeMillis);

	}

}
