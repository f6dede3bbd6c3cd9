/*
 * Replaces two private fields of the app's LocalBroadcastManager singleton by reflection, so that
 * queued local broadcasts pass through tracing code. The pending-broadcast list becomes a
 * PendingBroadcastsList seeded with the existing entries. The handler becomes a
 * BroadcastInterceptHandlerProxy that passes each message on to the original handler.
 */
package com.alibaba.doraemon.impl.trace.hook;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.doraemon.utils.ReflectUtils;

import java.util.ArrayList;

public class BroadcastIntercept {
	
	private static final String TAG = "BroadcastIntercept";
	
	public static void intercept(Context context) {
        injectLocalBroadcastHandler(context);
	}
	
    private static void injectLocalBroadcastHandler(Context context) {
    	try {
    	    // Entries already queued are copied into the replacement list before it is installed,
    	    // so broadcasts pending at this moment stay queued.
    	    ArrayList pbList = (ArrayList)ReflectUtils.getProperty(LocalBroadcastManager.getInstance(context), "mPendingBroadcasts");
    	    PendingBroadcastsList pendingBroadcastsList = new PendingBroadcastsList();
    	    pendingBroadcastsList.addAll(pbList);
    		ReflectUtils.setProperty(LocalBroadcastManager.getInstance(context), "mPendingBroadcasts", pendingBroadcastsList);
    		
    		Handler handler = (Handler)ReflectUtils.getProperty(LocalBroadcastManager.getInstance(context), "mHandler");
    		
    		BroadcastInterceptHandlerProxy broadcastInterceptHandlerProxy = new BroadcastInterceptHandlerProxy(handler);
    		ReflectUtils.setProperty(LocalBroadcastManager.getInstance(context), "mHandler", broadcastInterceptHandlerProxy);
    	} catch (NoSuchFieldException e) {
    		e.printStackTrace();
    	} catch (IllegalAccessException e) {
    		e.printStackTrace();
    	}
    }
}
