/*
 * Keeps the Application object in a static field from onCreate onward; getInstance returns null
 * before that.
 */
package com.uc.searchbox.base;

import android.app.Application;

public class BaseApplication extends Application {
	private static BaseApplication instance;
	@Override
	public void onCreate() {
		super.onCreate();
		setInstance(this);
	}
	private static void setInstance(BaseApplication app){
		instance = app;
	}
	public static BaseApplication getInstance(){
		return instance;
	}

}
