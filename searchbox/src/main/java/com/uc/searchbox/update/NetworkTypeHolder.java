/*
 * Holds the app's one current network type, read from NetworkUtil when the class loads; type 1
 * counts as WiFi.
 */
package com.uc.searchbox.update;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.NetworkUtil;

/**
 * 统一网络状态出处，离开WiFi时取消未完成的下载
 */
public class NetworkTypeHolder {
    private static NetworkTypeHolder instance = new NetworkTypeHolder();
    private int netType;

    private NetworkTypeHolder(){
        // netType is still 0 during this first call, so it never triggers a cancel.
        setNetType(NetworkUtil.getNetworkType(AppState.getAppContext()));
    }

    public static NetworkTypeHolder getInstance(){
        return instance;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        // The old value is checked before it is overwritten: moving from type 1 to any other type
        // cancels a stale update download, and setting the same type again does nothing extra.
        if(this.netType==1 && this.netType!=netType){
            UpdateManager.getInstance().cancelStaleDownload();
        }
        this.netType = netType;
    }

    public boolean isWifi(){
        return getNetType()==1;
    }
}
