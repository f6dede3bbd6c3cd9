/*
 * Handles profile batches of sync object type 1: each model that converts to a user is merged into
 * the user cache, then listeners hear the whole batch once and the batch is acknowledged.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile changes in the sync stream (object type 1) go to the user cache and its listeners.
 */
class UserInitializer extends SyncDataHandler<ProfileModel> {
    static final int OBJECT_TYPE = 1;

    UserInitializer() {
        super(OBJECT_TYPE, ProfileModel.class);
    }

    @Override
    public void onReceived(List<ProfileModel> data, SyncAck ack) {
        ArrayList<User> users = new ArrayList<User>();
        for (ProfileModel model : data) {
            UserImpl user = UserImpl.fromProfile(model);
            if (user != null) {
                IMModule.getInstance().getUserCache().merge(user);
                users.add(user);
            }
        }
        UserListenerRegistry.onChanged(users);
        // Reached only if no merge or listener call threw, so a failed batch is not acknowledged.
        ack.success();
    }
}
