/*
 * Lazily builds one default Gson shared by all callers, using double-checked locking; the volatile
 * field makes the finished instance visible to other threads.
 */
package com.uc.searchbox.baselib.task;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private volatile static Gson COMMON_GSON = null;

    public static Gson GetCommonGson() {
        if(COMMON_GSON==null){
            synchronized (GsonHelper.class){
                if(COMMON_GSON==null){
                    COMMON_GSON= new GsonBuilder().create();
                }
            }
        }
        return COMMON_GSON;
    }
}
