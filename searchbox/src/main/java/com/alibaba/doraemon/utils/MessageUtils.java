/*
 * Wraps a Runnable in a Message whose callback is a MessageRunnable, so registered listeners see
 * each message when it is obtained, before it runs and after it runs. obtainMessage notifies
 * onMessageRecycled and then onMessageSend. run notifies before, does the work inside a Trace
 * section on API 18 and up, and notifies after in a finally block. Two private Android fields are
 * looked up by reflection once; when a lookup fails the field stays null and the paths using it
 * are skipped.
 */
package com.alibaba.doraemon.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Trace;
import android.util.Log;

import com.alibaba.doraemon.DoraemonLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageUtils {

	private static final String TAG = "MessageUtils";
	/**
	 * Copy-on-write list: each loop iterates a snapshot, so adding or removing a listener from
	 * inside a callback does not throw ConcurrentModificationException.
	 */
	static List<MessageLifeCycleListener> sListeners = new CopyOnWriteArrayList<MessageLifeCycleListener>();
	static Field sHandlerCallbackField = null;
	static Field sMessageCallbackFiled = null;
	static {
        try {
            sHandlerCallbackField = Handler.class.getDeclaredField("mCallback");
            sHandlerCallbackField.setAccessible(true);
            sMessageCallbackFiled = Message.class.getDeclaredField("callback");
            sMessageCallbackFiled.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
	}
	
	public static Message obtainMessage(Runnable runnable){
		MessageRunnable messageRunner = new MessageRunnable(runnable);
		Message msg = Message.obtain(null, messageRunner);
		// The wrapper needs the message back so listener calls in run get the same object, and so
		// a null runnable can reach the message's target handler.
		messageRunner.bindMessage(msg);
		for(MessageLifeCycleListener listener : sListeners){
			listener.onMessageRecycled(msg);
		}
		for(MessageLifeCycleListener listener : sListeners){
            listener.onMessageSend(msg);
        }
		
		return msg;
	}
	
	public static void regMessageExeListener(MessageLifeCycleListener listener) {
		sListeners.add(listener);
	}
	
	public static void unRegMessageExeListener(MessageLifeCycleListener listener) {
		sListeners.remove(listener);
	}
	
	public interface MessageLifeCycleListener {
	    void onMessageSend(Message msg);
		void onMessageBeforeExe(Message msg);
		void onMessageAfterExe(Message msg);
		/**
		 * obtain Message
		 */
		void onMessageRecycled(Message msg);
	}
	
	static class MessageRunnable implements Runnable{
        private Runnable mRunnable;
        private Message mMessage;

        MessageRunnable(Runnable runnable){
            mRunnable = runnable;
        }

        public void bindMessage(Message message){
            this.mMessage = message;
        }

        @Override
		public void run() {
        	DoraemonLog.d(TAG, "MessageRunnable run !");
        	for(MessageLifeCycleListener listener : sListeners){
        		listener.onMessageBeforeExe(this.mMessage);
        	}
		    
		    try {
		        if(this.mRunnable != null) {
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) 
		                Trace.beginSection(this.mRunnable.getClass().getName());
		            this.mRunnable.run();
		        } else {
                    if(this.mMessage == null){
                        Log.e(TAG, "message runnable is not binded with message");
                        return;
                    }
                    Handler handler = this.mMessage.getTarget();
                    if(handler == null) {
                        return;
                    }
                    // The Trace section name is the handler class and the what code; for example,
                    // handler class Foo with what 3 gives Foo/3.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) 
                        Trace.beginSection(handler.getClass().getName() 
                                + "/" + this.mMessage.what);
                    
                    // Follows Handler.dispatchMessage without the message callback step: the
                    // handler's Callback wins if set, otherwise handleMessage runs; the return
                    // skips the fallback below.
                    if(sHandlerCallbackField != null){
                        try {
                            Handler.Callback callback = (Handler.Callback)sHandlerCallbackField.get(handler);
                            if(callback != null){
                                callback.handleMessage(this.mMessage);
                            } else {
                                handler.handleMessage(this.mMessage);
                            }
                            return;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } 
                    if(sMessageCallbackFiled != null) {
                        try {
                            // Clears the message callback first, because dispatchMessage runs a
                            // non-null callback, which is this wrapper, and would call run again.
                            sMessageCallbackFiled.set(this.mMessage, null);
                            handler.dispatchMessage(this.mMessage);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
		        }
		    }finally {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) 
                    Trace.endSection();
                for(MessageLifeCycleListener listener : sListeners){
                    listener.onMessageAfterExe(this.mMessage);
                }
		    }
        }
	
	}
}
