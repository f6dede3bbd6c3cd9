package com.taobao.updatecenter.hotpatch;

/**
 * Told whether a downloaded or stored patch could be loaded.
 */
public interface PatchStateListener {
    void onSuccess();

    void onFail(int errorCode, String errorInfo);
}
