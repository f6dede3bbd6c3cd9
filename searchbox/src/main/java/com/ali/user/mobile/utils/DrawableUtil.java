/*
 * Loads a Drawable by opening the URL's stream and decoding it, returning null for an empty URL or
 * any failure; each failure is also logged as a BI event and a failed alarm for fetching the image
 * check code.
 */
package com.ali.user.mobile.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.Alarm;
import com.taobao.statistic.TBS;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Drawable工具类
 */
public class DrawableUtil {
    
    /**
     * 从url中去获取drawable
     */
    public static Drawable getDrawableFromUrl( String url){
        InputStream stream = null;
        Drawable drawable = null;
        if(!TextUtils.isEmpty(url)){
            try {
                URL m = new URL(url);
                stream = m.openStream();
                // createFromStream can return null for undecodable data without throwing, so a
                // null result does not always mean a failure was reported.
                drawable = Drawable.createFromStream(stream, "");
            } catch (Exception e) {
                e.printStackTrace();
                // 追加一个BI日志
                TBS.Ext.commitEvent("Event_RefreshImgCheckCodeFail", null);

                // Every caught exception, including a malformed URL, is filed under this
                // email-registration alarm, whatever the image was for.
                Alarm.commitFail("Page_EmailReg", "getImgCheckCode", "checkcode_500",
                        "图形验证码获取失败");
            }finally{
                // The stream is closed here on both success and failure. A close error is only
                // printed, so it never replaces the result.
                if(stream != null){
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return drawable;
    }
}
