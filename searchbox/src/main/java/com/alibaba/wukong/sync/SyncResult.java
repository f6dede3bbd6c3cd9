/*
 * Holds one outcome: a success flag, the arguments, typed data or an error code and text, and
 * extras.
 */
package com.alibaba.wukong.sync;

import java.util.Map;

public class SyncResult<T> {
    public boolean mSuccess;
    public Object[] args;
    public T mData;
    public String mErrorCode;
    public String mErrorDesc;
    public Map<String, String> mExtras;
}
