/*
 * Checks whether the device supports the CMNS service, and binds to it when no device token is
 * stored in the 'pref_cmns' preferences. startRegistration moves the bind attempt onto a new
 * thread through CmnsRegisterTask, while isRegistered and unregister read and clear the stored
 * token. checkDevice, registerCMNS, isRegistered and unregister catch Throwable, so their failures
 * show only as log lines or a false result.
 */
package com.taobao.yunos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;

/**
 * 支持 CMNS 服务
 *
 * CMNS:云OS消息通知服务
 *
 */
public class CmnsRegistrar {

    // 检测YunOS版本是否合适,返回true 表示支持
    public static boolean checkDevice(Context context){
        try {
            String yunOSVer = System.getProperty("ro.yunos.version");

            if(!TextUtils.isEmpty(yunOSVer)){
            	// Only the first three characters are parsed, so '3.1.0' is compared as 3.1; a
            	// shorter or non-numeric prefix throws and ends in the catch, returning false.
            	String ver = yunOSVer.substring(0,3);

                BigDecimal b1 = new BigDecimal(ver);

                // This VM-name check runs only after the prefix has parsed as a number, so an
                // unparsable prefix returns false even when the name matches.
                if(null != System.getProperty("java.vm.name") 
                 && System.getProperty("java.vm.name").toLowerCase().contains("lemur")){
                	 Log.d("CmnsRegistar","yunos.version="+System.getProperty("ro.yunos.version") + "............");
                    return true;
                }	
                //  YunOS > 2.8 才支持
            	if((null != ver) && (b1.compareTo(new BigDecimal(String.valueOf(2.9))) == 1
                        || b1.compareTo(new BigDecimal(String.valueOf(2.9))) == 0) ){
                    Log.d("CmnsRegistar", "yunos.version=" + System.getProperty("ro.yunos.version") + "............");
                    return true;
                }

            }else{
                Log.d("CmnsRegistar","cmns version=" + yunOSVer);
            }

        } catch (Throwable e) {
            Log.d("CmnsRegistar","cmns checkDevice error="+e);
        }
        return false;
    }

    /**
     * 注册 CMNS
     *
     * @param context requires context
     */
    public static void startRegistration(Context context) {
        CmnsRegisterTask crtask = new CmnsRegisterTask(context);
        new Thread(crtask).start();
    }

    static void registerCMNS(Context context) {
        // A stored non-empty token skips the bind entirely.
        if (!isRegistered(context)) {
            try {
                Intent intent = new Intent("com.yunos.CmnsService");
                // BIND_AUTO_CREATE creates the service if it is not running; the connection object
                // is given the context.
                context.bindService(intent, new CmnsServiceConnection(context), Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                Log.d("CmnsRegistar", "cmns handleRegistration error="+e);
            }
        }
    }

    public static boolean isRegistered(Context context) {
        try {
            SharedPreferences conf = context.getSharedPreferences("pref_cmns", Context.MODE_MULTI_PROCESS);
            // Registration is judged only by a non-empty token, and any error also yields false.
            String id = conf.getString("cmns_device_token", "");
            if (!TextUtils.isEmpty(id)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static void unregister(Context context) {
        try {
            SharedPreferences conf = context.getSharedPreferences("pref_cmns", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = conf.edit();
            editor.remove("cmns_device_token");
            // commit updates the preferences synchronously, so isRegistered in this process sees
            // the removal once this returns.
            editor.commit();
        } catch (Throwable e) {
            Log.d("CmnsRegistar", "MiPush unregister error="+e);
        }
    }
}
