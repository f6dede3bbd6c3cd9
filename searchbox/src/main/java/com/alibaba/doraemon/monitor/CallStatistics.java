/*
 * Holds a batch of recorded method calls, together with a type code and the device SDK level taken
 * when the object is built.
 */
package com.alibaba.doraemon.monitor;

import android.os.Build;

import java.util.ArrayList;

public class CallStatistics {

    public int mType;
    public int mOsVersion;
    public ArrayList<Record> mRecords;

    public CallStatistics() {
        mOsVersion = Build.VERSION.SDK_INT;
        mRecords = new ArrayList<Record>();
    }

    /**
     * One recorded call: its time, caller, method name and parameters as strings.
     */
    public static class Record {

        public long mCallTime;
        public String mCaller;
        public String mMethod;
        public String[] mParams;

    }

}
