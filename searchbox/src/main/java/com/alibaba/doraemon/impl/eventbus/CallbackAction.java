/*
 * Holds one intercepted proxy call, with its method and arguments, so CallbackMaid can replay it
 * when the activity resumes.
 */
package com.alibaba.doraemon.impl.eventbus;

import java.lang.reflect.Method;

class CallbackAction {
	
	public Method mMethod;
	public Object[] mArgs;
	
	final CallbackMaid maid;
	
	public CallbackAction(CallbackMaid maid, Method method, Object[] args) {
		this.maid = maid;
		this.mMethod = method;
		this.mArgs = args;
	}
}
