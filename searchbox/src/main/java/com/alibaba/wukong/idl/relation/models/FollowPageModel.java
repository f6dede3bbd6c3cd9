/*
 * A page of FollowModel entries with next and previous cursors, decoded from numbers 1 to 3 in the
 * same layout as BlacklistPageModel.
 */
package com.alibaba.wukong.idl.relation.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class FollowPageModel implements ProtoMessage {
    /**
     * Unchecked list cast: a list holding non-FollowModel elements is accepted here and fails only
     * when an element is read.
     */
    @ProtoField(1)
    public List<FollowModel> models;

    @ProtoField(2)
    public Long nextCursor;

    @ProtoField(3)
    public Long previousCursor;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.models = (List<FollowModel>) obj;
                return;
            case 2:
                this.nextCursor = (Long) obj;
                return;
            case 3:
                this.previousCursor = (Long) obj;
                return;
            default:
                return;
        }
    }
}
