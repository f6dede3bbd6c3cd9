/*
 * Holds one follow relation: the peer's open id, status, tag and last-modified time. It is filled
 * either from a server FollowModel by fromModel or from a database row by
 * FollowDatabase.fromCursor.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.relation.models.FollowModel;
import com.alibaba.wukong.im.utils.Utils;

public class FollowItem implements Follow {
    public long mOpenId;
    public FollowStatus status;
	public long mTag;
    public long mLastModify;

    @Override
    public int compareTo(Follow another) {
        Follow remark = another;
        return this.compare(remark);
    }
    /**
     * Always returns 0, so compareTo treats every pair of items as equal.
     */
    public int compare(Follow another) {
        return 0;
    }
    /**
     * Returns null for a null model.
     */
    public static FollowItem fromModel(FollowModel model) {
        if (model == null) {
            return null;
        }
        FollowItem item = new FollowItem();
        item.mOpenId = Utils.longValue(model.openId);
    	item.status = FollowStatus.fromValue(model.status.intValue());
    	item.mTag = Utils.longValue(model.tag);
        item.mLastModify = Utils.longValue(model.lastModify);
        return item;
    }

    @Override
    public long getOpenId() {
        return mOpenId;
    }
    @Override
    public long getTag() {
        return mTag;
    }
    @Override
    public long getLastModify() {
        return mLastModify;
    }
}
