/*
 * Handler variant that marks itself as packaged, so it is given SyncData wrappers instead of bare
 * message bodies.
 */
package com.alibaba.wukong.sync;

import java.util.List;

/**
 * {@link SyncDataHandler}的子类，在{@link SyncDataHandler#onReceived}返回数据时，核会返回SyncData，而不是同步数据本身
 */
public abstract class SyncPackageDataHandler extends SyncDataHandler<SyncData> {

    public SyncPackageDataHandler(SyncDataHandler.TypeFilter filter) {
        super(filter);
        // Set after super(), which has already registered the handler; isPackaged reads this
        // field, so it returns true once the constructor finishes.
        mIsPackaged = true;
    }

    @Override
    public abstract void onReceived(List<SyncData> data, SyncAck ack);

}
