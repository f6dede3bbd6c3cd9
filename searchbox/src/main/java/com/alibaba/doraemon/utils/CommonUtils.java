/*
 * Small static helpers: a main-thread guard, millisecond timestamps, stack trace text, and
 * flattening a JSON object into a string map.
 */
package com.alibaba.doraemon.utils;

import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * For calls that must run on the main thread.
     */
    public static void throwExceptionNotMainThread() {
        // Loopers are compared, so a background thread without a looper gets null and fails the
        // check too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("This method must be called on the main thread !");
        }
    }

    /**
     * e.g. 2015-03-01 08:05:09.042
     */
    public static String getDateWithMillis(long millis) {
        // A new SimpleDateFormat is made on each call, since one instance must not be shared
        // across threads; the default locale and time zone apply.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(millis));
    }

    public static String getStackMsg(Throwable e) {
        StringWriter writer = new StringWriter();
        // The trace, causes included, is written into memory rather than to standard error.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The top-level members of a JSON object as strings; empty when the text is no JSON object.
     */
    public static Map<String, String> json2Map(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns nested objects, arrays and numbers into their text form.
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // The JSONException comes from parsing, before any key is copied, so the map returned
            // is empty.
            e.printStackTrace();
        }
        return map;
    }
}
