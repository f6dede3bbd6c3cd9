/*
 * Holds the auth module's log tag and SDK version values on top of the shared constants.
 */
package com.alibaba.wukong;

public class AuthConstants extends WKConstants {

    public static final String TAG = "WKAuthLog";

    public static class VERSION {
        public static final int SDK_INT = 19;
        public static final String SDK = "2.3.2";
    }

}
