/*
 * Receives server sync pushes registered under the name "sync". Each decoded SyncPushModel is
 * passed, with the reply channel for answering it, to SyncService to start a down-sync.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.SyncService;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

/**
 * Sync packages the server pushes ("/s/sync").
 */
class SyncHandler extends ServiceHandler<SyncPushModel> {

    SyncHandler() {
        super("sync", SyncPushModel.class);
    }

    @Override
    public void onReceived(SyncPushModel model, ReplyChannel replyChannel) {
        SyncService.getInstance().startDownSync(model, replyChannel);
    }
}
