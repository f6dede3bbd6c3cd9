package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

/**
 * How the offline notification of a message reads: a template, or alert text with its parameters.
 */
public final class XpnPushModel implements ProtoMessage {

    @ProtoField(1)
    public Integer templateId;

    @ProtoField(2)
    public String alertContent;

    @ProtoField(3)
    public Map<String, String> params;

    @Override
    public void decode(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1:
                templateId = (Integer) value;
                break;
            case 2:
                alertContent = (String) value;
                break;
            case 3:
                params = (Map<String, String>) value;
                break;
        }
    }
}
