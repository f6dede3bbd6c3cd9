/*
 * Holds one blacklist entry: the blocked peer's open id, its status and its last-modified time.
 * fromModel builds it from a server BlacklistModel, and all its fields are public and set
 * directly.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.relation.models.BlacklistModel;
import com.alibaba.wukong.utils.Utils;

public class BlacklistItem implements Blacklist {
    public long mOpenId;
    public BlacklistStatus status;
    public long mLastModify;


    @Override
    public int compareTo(Blacklist another) {
        Blacklist bl = another;
        return this.compare(bl);
    }
    /**
     * Always returns 0, so compareTo treats any two entries as equal and imposes no ordering.
     */
    public int compare(Blacklist another) {
        return 0;
    }
    /**
     * Returns null for a null model; otherwise each boxed model field is converted through Utils.
     */
    public static BlacklistItem fromModel(BlacklistModel model) {
        if (model == null) {
            return null;
        }
        BlacklistItem item = new BlacklistItem();
        item.mOpenId = Utils.longValue(model.openId);
        item.status = BlacklistStatus.fromValue(Utils.intValue(model.status));
        item.mLastModify = Utils.longValue(model.lastModify);
        return item;
    }

    @Override
    public long getOpenId() {
        return mOpenId;
    }
    @Override
    public long getLastModify() {
        return mLastModify;
    }
}
