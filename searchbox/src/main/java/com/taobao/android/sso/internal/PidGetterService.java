/*
 * Bound service that holds the transaction codes, token array and flags used by PidGetterBinder.
 * Binding returns one lazily created binder, reused for later binds.
 */
package com.taobao.android.sso.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

public class PidGetterService extends Service {

	
	/**
	 * Milliseconds, so a reported entry expires one minute after its report.
	 */
	public static final int PID_INVALIDATE_TIME = 60*1000;
	public static final int REPORT_PID = IBinder.FIRST_CALL_TRANSACTION;
	public static final int FETCH_GETAUTHTOKEN_PIDSTATE = IBinder.FIRST_CALL_TRANSACTION+1;
	public static final int FETCH_ADDACCOUNT_PIDSTATE = IBinder.FIRST_CALL_TRANSACTION+2;
	
	/**
	 * Keyed by reporting pid, and guarded by synchronizing on this array itself.
	 */
	public static SparseArray<TokenInfo> sTokenArray = new SparseArray<TokenInfo>();
		
	private IBinder mPidGetter;
	
	/**
	 * Both flags start true and are returned to callers as a one-element boolean array.
	 */
	public static boolean sIsGetAuthTokenHasPid = true;
	
	public static boolean sIsAddAccountHasPid = true;

	@Override
	public IBinder onBind(Intent arg0) {
		Log.v("sso", "PidGetterService binded");
		if(null == mPidGetter){
			mPidGetter = new PidGetterBinder(this);
		}
		return mPidGetter;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v("sso", "PidGetterService started");
		super.onStart(intent, startId);
		
	}

	@Override
	public void onDestroy() {
		Log.v("sso", "PidGetterService stoped");
		super.onDestroy();
		
	}

}
