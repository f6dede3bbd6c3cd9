package com.alibaba.wukong.im;

/**
 * IM Module Constants.
 * 
 */
public class IMConstants {
    
    /**
     * The tag of IM's logs.
     */
    public static final String TAG = "WKIMLog";
    
    /**
     * Whether the user is available.
     */
    public static boolean USER_AVAILABLE = false;
}
