/*
 * Reads a device token from a bound service once it connects, saves it in the "pref_cmns"
 * preferences under "cmns_device_token", and forwards it with channel "3". A disconnect is only
 * logged.
 */
package com.taobao.yunos;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK;

import org.android.agoo.intent.IntentUtil;

final class CmnsServiceConnection implements ServiceConnection {
	final Context context;
	
	/**
	 * The context is held for the connection's lifetime, to open preferences and to send the
	 * result.
	 */
	CmnsServiceConnection(Context context) {
		this.context = context;
	}

	@Override
	public void onServiceConnected(ComponentName cn, IBinder binder) {
    	Log.d("CmnsRegistar","cmns register pack["+cn.getPackageName() +"]");

		// Any Throwable from the remote call or the save is logged and dropped.
		try {
			CmnsClientSDK cmnsClient = CmnsClientSDK.Stub.asInterface(binder);
			
			// With a null client nothing is stored or sent.
			if(null != cmnsClient){
			  String id= cmnsClient.getDeviceToken();
				
			  // An empty token is neither stored nor forwarded, so any earlier stored token stays.
			  if (!TextUtils.isEmpty(id)) {
					Log.d("CmnsRegistar", "cmns register id[" + id + "]");
					SharedPreferences conf = context.getSharedPreferences("pref_cmns", Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = conf.edit();
					if (!TextUtils.isEmpty(id)) {
						editor.putString("cmns_device_token", id);
					}
					// The token is committed before it is forwarded, so isRegistered already holds
					// true when the receiver runs.
					editor.commit();

					 // sendRegisterResult
				     IntentUtil.sendOtherChannel(context,id,"3");
				}
			}
		} catch (Throwable e) {
			Log.w("CmnsRegistar", "onServiceConnected",e);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName cn) {
		// The stored token is left in place.
		Log.d("CmnsRegistar","cmnsDisconnected pack["+cn.getPackageName() +"]");
		
	}

}
