/*
 * Holds static switches and shared references that the libraries and the application all read, and
 * may reassign at runtime: debug logging, the chosen server environment, and the home activity
 * class and application context.
 */
package com.uc.searchbox.baselib.utils;

import android.content.Context;

public class LibConfigs {
    public static boolean DEBUG_LOG = true;

    /**线上环境: 0、测试环境 1、仿真环境 2、发布环境*/
    public static final int SERVER_ENV_TEST = 0;
    public static final int SERVER_ENV_PUB = 1;
    public static final int SERVER_ENV_RELEASE = 2;
    /**
     * Defaults to 0; it is not final, so callers may assign another environment constant.
     */
    public static int ONLINE_SERVER = SERVER_ENV_TEST;

    /**STAT 上报开关*/
    public static final boolean STAT_REPORT_ENABLED = true;

    /**升级开关*/
    public static final boolean ENABLE_UPGRADE = true;

    /*--------- 辅助变量，方便各个Library和Application间数据的传递 begin ----*/
    public static Class HOME_ACTIVITY_CLASS;
    /**
     * Must be set before PathManager is first loaded: above KITKAT its static initializer calls
     * getPackageName on this.
     */
    public static Context APP_CONTEXT;
    /*--------- 辅助变量，方便各个Library和Application间数据的传递 end ---*/

}
