/*
 * Wraps a single list of NoticeModel entries under tag 1. decode stores the list reference it is
 * given and ignores any other number.
 */
package com.alibaba.wukong.idl.push.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class NoticeListModel implements ProtoMessage {
    @ProtoField(1)
    public List<NoticeModel> noticeModels;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.noticeModels = (List<NoticeModel>) obj;
                return;
            default:
                return;
        }
    }
}
