/*
 * Groups what download code needs from the system behind one interface: clock, network and roaming
 * state, permission checks, broadcasts, retry delay, starting worker threads, and total and
 * downloaded byte counts.
 */
package com.uc.searchbox.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;

public interface DownloadEnvironment {

    long currentTimeMillis();

    NetworkInfo getNetworkInfo(int networkType);

    boolean isNetworkRoaming();

    boolean checkPermission(int pid, String permission) throws PackageManager.NameNotFoundException;

    void sendBroadcast(Intent intent);

    void setRetryDelay(long max);

    void startWorker(Thread worker);

    Long getTotalBytes();
    
    Long getDownloadedBytes();

}
