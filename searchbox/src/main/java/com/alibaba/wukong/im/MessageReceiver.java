package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 * 消息接受者接口 <br>
 *
 */
public interface MessageReceiver extends Serializable {

    /**
     * 返回接收者<br>
     *
     * @return
     */
    User user();

    /**
     * 返回未读状态, 0 未收到
     * @return {@link com.alibaba.wukong.im.Message.ReadStatus}
     */
    Message.ReadStatus readStatus();
}
