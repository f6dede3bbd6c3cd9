package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;

/**
 * Receives the app's own pushes: their type and content.
 */
public interface WKPushListener extends WKListener {
    void onPushReceived(int type, String content, String pushMessageId);
}
