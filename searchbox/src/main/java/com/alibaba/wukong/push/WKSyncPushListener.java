package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;

/**
 * Told when a sync package from the server has been handled.
 */
public interface WKSyncPushListener extends WKListener {
    void onSyncPushed(long seq);
}
