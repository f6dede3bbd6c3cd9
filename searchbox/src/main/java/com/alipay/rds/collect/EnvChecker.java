/*
 * Two static checks used in the environment report. isRooted looks for an su file in five system
 * binary directories. isEmulator reports true for an invalid telephony device id, a blank Android
 * ID, or a product named "sdk" or "google_sdk".
 */
package com.alipay.rds.collect;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alipay.rds.util.CommonUtils;

import java.io.File;

public class EnvChecker {

	/**
	 * 判断设备是否具有Root权限
	 * @return Root态  -> true , 非Root态 -> false.
	 */
	public static boolean isRooted(){
		//初始化可能性路径
		String possible_path[] = {
				"/system/bin/" ,
				"/system/xbin/" ,
				"/system/sbin/",
				"/sbin/" ,
				"/vendor/bin/" ,
		};
		try {
			for(int i = 0 ; i < possible_path.length ; i++){
				// Each directory ends in a slash, so for example "/system/xbin/" + "su" gives
				// "/system/xbin/su".
				File file = new File(possible_path[i] + "su");
				if(null != file && file.exists()){
					return true ;
				}
			}
		} catch (Exception e) {
			// If the file check throws, the device is reported as not rooted.
			return false ;
		}
		return false ;
	}

	/**
	 * 判断开发环境是否为模拟器环境或调试环境
	 * @param context
	 * @return
	 */
	public static boolean isEmulator(Context context) {

		// On a device without a telephony service this is null, and the device-id test is skipped.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 判断条件：是否有电话通讯能力
		if(tm != null) {
			// Returns true as soon as CommonUtils.isInvalidId rejects the device id. The checks
			// run in order and the first match wins.
			if(CommonUtils.isInvalidId(tm.getDeviceId()))
				return true;
		}
		// 判断条件：系统的android_id是否为“空”
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(CommonUtils.isBlank(id))
			return true;
		// other
		if("google_sdk".equals(Build.PRODUCT) ||
				"sdk".equals(Build.PRODUCT)) {
			return true;
		}
		return false;
	}
}
