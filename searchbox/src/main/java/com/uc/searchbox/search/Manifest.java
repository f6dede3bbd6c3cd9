/*
 * Custom permission name strings for access to the download manager and for sending
 * download-completed intents.
 */
package com.uc.searchbox.search;

public final class Manifest {

    public static final class permission {
        public static final String ACCESS_DOWNLOAD_MANAGER = "com.uc.searchbox.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "com.uc.searchbox.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS = "com.uc.searchbox.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
