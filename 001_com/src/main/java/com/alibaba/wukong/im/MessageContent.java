package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 * 消息内容接口<br>
 *
 */
public interface MessageContent extends Serializable {

    /**
     * 多媒体消息类型<br>
     * 根据不同的value可以转换为不同的子类型实体接口进行处理<br>
     *
     * @return {@link com.alibaba.wukong.im.MessageContent$MessageContentType}<br>
     */
    int type();
}
