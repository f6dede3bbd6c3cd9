/*
 * A Runnable posted through AsyncHandlerUtils when a push arrives. It saves a PushMessage to
 * PushMessageCache with type 1, the arrived flag set, the current time, the channel and the
 * message id, then asks the cache to schedule an upload.
 */
package com.uc.searchbox.push;

import com.uc.searchbox.db.cache.PushMessageCache;
import com.uc.searchbox.db.model.PushMessage;

final class PushArrivedRecorder implements Runnable {

    final int channel;
    final String msgId;
    
    PushArrivedRecorder(int channel, String msgId) {
        this.channel = channel;
        this.msgId = msgId;
    } 
    
    @Override
    public void run() {
        // 记录消息到达
        PushMessage message = new PushMessage();
        long currentTime = System.currentTimeMillis();
        message.setType(1);
        message.setArrived(1);
        message.setCreateTime(currentTime);
        message.setSmPushChannel(channel);
        message.setMsgId(msgId);
        PushMessageCache.getInstance().saveMessage(message);
        PushMessageCache.getInstance().scheduleUpload();
    }

}
