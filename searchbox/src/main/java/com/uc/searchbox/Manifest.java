/*
 * Declares the app's custom permission names as string constants, so code can refer to them
 * without repeating the literal strings.
 */
package com.uc.searchbox;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String ACCESS_DOWNLOAD_MANAGER="com.uc.searchbox.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final java.lang.String ACCESS_DOWNLOAD_MANAGER_ADVANCED="com.uc.searchbox.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final java.lang.String SEND_DOWNLOAD_COMPLETED_INTENTS="com.uc.searchbox.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
