/*
 * Offers a main-thread check and a cached answer to whether this app's package declares a shared
 * user id.
 */
package com.taobao.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

public class AppUtils
{

    /**
     * Captured once at class load, so isMainThread compares threads by identity.
     */
    private static final Thread MAINTHREAD = Looper.getMainLooper().getThread();
    /**
     * Null means not yet computed. After the first lookup the answer is reused, and a package that
     * cannot be found counts as false.
     */
    private static Boolean IS_SHARED_USERID = null;

    public static boolean isMainThread()
    {
        return Thread.currentThread() == MAINTHREAD;
    }

    public static boolean isSharedUserId(Context context)
    {
        if (IS_SHARED_USERID != null)
            return IS_SHARED_USERID.booleanValue();
        try
        {
            android.content.pm.PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            IS_SHARED_USERID = Boolean.valueOf(!TextUtils.isEmpty(pi.sharedUserId));
        }
        catch(PackageManager.NameNotFoundException e)
        {
            IS_SHARED_USERID = Boolean.valueOf(false);
        }
        return IS_SHARED_USERID.booleanValue();
    }
}
