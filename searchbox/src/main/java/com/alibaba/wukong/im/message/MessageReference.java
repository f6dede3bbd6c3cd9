/*
 * Soft reference to a cached message that keeps its mid and creation time, so a collected entry
 * can be reloaded.
 */
package com.alibaba.wukong.im.message;

import java.lang.ref.SoftReference;

class MessageReference extends SoftReference<MessageImpl> {
    protected long mMid;
    protected long mCreatedAt;

    public MessageReference(MessageImpl referent) {
        super(referent);
        mMid = referent.mMid;
        mCreatedAt = referent.mCreatedAt;
    }
}
