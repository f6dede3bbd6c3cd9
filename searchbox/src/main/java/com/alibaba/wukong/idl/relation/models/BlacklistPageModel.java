/*
 * One page of BlacklistModel entries plus nextCursor and previousCursor Longs, set by decode from
 * numbers 1, 2 and 3.
 */
package com.alibaba.wukong.idl.relation.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class BlacklistPageModel implements ProtoMessage {
    @ProtoField(1)
    public List<BlacklistModel> models;

    /**
     * Boxed Long, so a missing cursor stays null and must be checked before unboxing, or a
     * NullPointerException results.
     */
    @ProtoField(2)
    public Long nextCursor;

    @ProtoField(3)
    public Long previousCursor;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.models = (List<BlacklistModel>) obj;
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
