package com.alibaba.wukong.im;

import com.alibaba.wukong.im.message.MessageImpl;

/**
 * Makes the message objects of the SDK, so an app can use a subclass.
 */
public interface MessageProxy {

    MessageImpl newInstance();
}
