package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;

/**
 * Receives command pushes (push type 0).
 */
public interface CommandListener extends WKListener {
    void onCommand(String command);
}
