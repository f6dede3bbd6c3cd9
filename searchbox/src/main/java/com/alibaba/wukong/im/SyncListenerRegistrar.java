/*
 * Sets up remark, follow and blacklist syncing when constructed. It first creates the follow, user
 * and blacklist initializer objects. It then registers one sync listener each for user remarks,
 * follow remarks and the blacklist with the SyncService fetched from IMModule.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.relation.BlacklistServiceImpl.BlacklistSyncListener;
import com.alibaba.wukong.im.relation.FollowServiceImpl.FollowRemarkSyncListener;
import com.alibaba.wukong.im.user.UserServiceImpl.UserRemarkSyncListener;
import com.alibaba.wukong.sync.SyncService;

public class SyncListenerRegistrar {
    public SyncListenerRegistrar() {
        // Blacklist User Remark Follow Sync
        new FollowInitializer();
        new UserInitializer();
        new BlacklistInitializer();
        {
            // user
            IMModule.getInstance().getService(SyncService.class)
                    .addSyncEventListener(new UserRemarkSyncListener());

            // follow
            IMModule.getInstance().getService(SyncService.class)
                    .addSyncEventListener(new FollowRemarkSyncListener());

            // blacklist
            IMModule.getInstance().getService(SyncService.class)
                    .addSyncEventListener(new BlacklistSyncListener());
        }
    }
}
