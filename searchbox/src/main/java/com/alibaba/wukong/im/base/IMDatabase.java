package com.alibaba.wukong.im.base;

import com.alibaba.wukong.im.context.IMContext;

/**
 * Base of the SDK's tables. The database belongs to the signed-in user; it is named by a string,
 * null while nobody is signed in.
 */
public abstract class IMDatabase {

    protected static String getReadableDatabase() {
        return IMContext.getInstance().getDatabaseName();
    }

    protected static String getWritableDatabase() {
        return IMContext.getInstance().getDatabaseName();
    }
}
