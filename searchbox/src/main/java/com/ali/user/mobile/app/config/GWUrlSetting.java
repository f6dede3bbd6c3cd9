/*
 * Holds the Alipay, Taobao, mobile and bind gateway URLs in static fields and switches them among
 * environments by an index. Until setGWUrl runs, the URLs are the ones in the field initializers.
 * setGWUrl compares the requested index with the one persisted in the "aliuserSP"
 * SharedPreferences, clears a stored Taobao unit gateway when moving away from a previously saved
 * index, and saves the new index. It then rewrites the URLs and sets the environment in two
 * security SDKs. readGWUrl chooses the Alipay or Taobao gateway by the data provider's app type,
 * and isTaobaoGW accepts either the Taobao gateway or the stored unit gateway.
 */
package com.ali.user.mobile.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.dp.DeviceSecuritySDK;

public class GWUrlSetting {

	private static String ALIPAYGW = "http://user-gw-sit.example:7002/mgw.htm";
	private static String TAOBAOGW = "http://shop-gw.example/mgw.htm";
    private static String MOBILEGW = "https://mobile-gw.example/mgw.htm";
    private static String BINDURL = "http://promo.example/accountbind/accountbind.htm";

    private static final String KEY_TB_UNIT_GW_URL = "keyTbUnitGwUrl";

    private static final String KEY_GW_URL_INDEX = "keyGwUrlIndex";
	
    /**
     * Last index passed to setGWUrl; it stays 0 until that call, even if a different index was
     * persisted earlier.
     */
    private static int indexEnv = 0;
    
    public static int getIndexEnv() {
		return indexEnv;
	}

    /**
     * 0---daily   1---sit  2--pre
     * @param index
     */
	public static void setGWUrl(int index) {
	    // Example: stored 0 and requested 3 clears the unit gateway key and stores 3. Stored -1,
	    // meaning nothing saved yet, stores the index without clearing. With the same index
	    // nothing persisted changes, but the URLs below are still reassigned.
	    int curUrlIndex = getGwUrlIndex();
        if(curUrlIndex != index){
            if(curUrlIndex!=-1){
                removeTbUnitGw();
            }
            setGwUrlIndex(index);
        }
		indexEnv = index;
		// Each case sets the SSO wrapper and the device security SDK with its own codes (online
		// uses 1 and 0, pre uses 2 and 2), so these codes do not follow the index numbering.
		DeviceSecuritySDK instance = DeviceSecuritySDK.getInstance(DataProviderFactory.getApplicationContext());
		switch (index) {
            //daily
            case 0:
                ALIPAYGW = "http://user-gw-daily.example/mgw.htm";
                TAOBAOGW = "http://user-gw-daily.example/mgw.htm";
                MOBILEGW = "http://mobile-gw-daily.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                //security sdk
                com.taobao.android.ssologinwrapper.utils.Utils.switchEnviroment(3);
                instance.setEnvironment(1);
                break;
            //sit
            case 1:
                ALIPAYGW = "http://user-gw-sit.example:7002/mgw.htm";
                TAOBAOGW = "http://shop-gw-sit.example/mgw.htm";
                MOBILEGW = "http://mobile-gw-daily.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                //security sdk
                com.taobao.android.ssologinwrapper.utils.Utils.switchEnviroment(3);
                instance.setEnvironment(1);
                break;
            //pre
            case 2:
                ALIPAYGW = "http://user-gw-pre.example/mgw.htm";
                TAOBAOGW = "http://user-gw-pre.example/mgw.htm";
                MOBILEGW = "https://mobile-gw.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                //security sdk
                com.taobao.android.ssologinwrapper.utils.Utils.switchEnviroment(2);
                instance.setEnvironment(2);
                break;
            //online
            case 3:
                ALIPAYGW = "http://user-gw.example/mgw.htm";
                TAOBAOGW = "http://shop-gw.example/mgw.htm";
                MOBILEGW = "https://mobile-gw.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                //security sdk
                com.taobao.android.ssologinwrapper.utils.Utils.switchEnviroment(1);
                instance.setEnvironment(0);
                break;
            //sandbox 4
            case 4:
                ALIPAYGW = "http://user-gw-stable.example/mgw.htm";
                TAOBAOGW = "http://user-gw-stable.example/mgw.htm";
                MOBILEGW = "http://mobile-gw-stable.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                //security sdk
                com.taobao.android.ssologinwrapper.utils.Utils.switchEnviroment(3);
                instance.setEnvironment(1);
                break;
            // An unknown index leaves the URLs and SDK environments unchanged, although indexEnv
            // and the persisted index already hold the new value.
            default:
                break;
                
		}
	}

    public static String getMobileGW() {
        return MOBILEGW;
    }

    public static String getBindUrl() {
        return BINDURL;
    }

	public static String readGWUrl() {
		// Needs a non-null data provider; the choice between the two gateways rests only on
		// isAlipayApp.
		if(DataProviderFactory.getDataProvider().isAlipayApp())
			return ALIPAYGW;
		else
			return TAOBAOGW;
	}

	public static String readAlipayLoginGWUrl(){
	    return ALIPAYGW;
    }

    public static String readTaobaoLoginGWUrl(){
	    return TAOBAOGW;
	}

	public static boolean isTaobaoGW(String gwUrl){
	    String tbUnitGw = getTbUnitGw();
	    // getTbUnitGw falls back to TAOBAOGW when nothing is stored, so in that case this reduces
	    // to matching TAOBAOGW alone.
	    return TAOBAOGW.equals(gwUrl) || (tbUnitGw!=null && tbUnitGw.equals(gwUrl));
    }

    public static String getTbUnitGw() {
	    String tbUnitGwUrl;
	    Context context = DataProviderFactory.getApplicationContext();
	    // With no context or no stored value, the current Taobao gateway is returned instead, so
	    // the result follows the last setGWUrl call.
	    if(context==null){
	        tbUnitGwUrl = readTaobaoLoginGWUrl();
        }else{
            SharedPreferences sp = context.getSharedPreferences("aliuserSP", Context.MODE_PRIVATE);
            tbUnitGwUrl = sp.getString(KEY_TB_UNIT_GW_URL, null);
            if(tbUnitGwUrl==null)
                tbUnitGwUrl = readTaobaoLoginGWUrl();
        }
        return tbUnitGwUrl;
    }

    public static void setTbUnitGw(String tbUnitGw){
        Context appContext = DataProviderFactory.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("aliuserSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_TB_UNIT_GW_URL, tbUnitGw);
        // commit writes synchronously; its boolean result is ignored. Unlike getTbUnitGw, this
        // needs a non-null application context.
        editor.commit();
    }

    public static void removeTbUnitGw(){
        Context appContext = DataProviderFactory.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("aliuserSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY_TB_UNIT_GW_URL);
        editor.commit();
    }

    /**
     * 得到网关链接的index
     * @return
     */
    public static int getGwUrlIndex(){
        // Returns -1 when no index has been saved; setGWUrl treats -1 as having no unit gateway to
        // clear.
        Context appContext = DataProviderFactory.getApplicationContext().getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("aliuserSP", Context.MODE_PRIVATE);
        return sp.getInt(KEY_GW_URL_INDEX, -1);
    }

    /**
     * 设置网关的index
     * @param index
     */
    public static void setGwUrlIndex(int index){
        Context appContext = DataProviderFactory.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("aliuserSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_GW_URL_INDEX, index);
        editor.commit();
    }
}
