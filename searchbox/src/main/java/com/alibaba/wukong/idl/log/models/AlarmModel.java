/*
 * Holds one log record of five fields tagged 1 to 5: a localDate Long, moduleName, a reason map,
 * an Integer subtype and its subtypeDesc text. Each is set by the decode case with the same
 * number.
 */
package com.alibaba.wukong.idl.log.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

public final class AlarmModel implements ProtoMessage {

    @ProtoField(1)
    public Long localDate;

    @ProtoField(2)
    public String moduleName;

    @ProtoField(3)
    public Map<String, String> reason;

    @ProtoField(4)
    public Integer subtype;

    @ProtoField(5)
    public String subtypeDesc;

    @Override
    public void decode(int i, Object obj) {
        // The cases break instead of returning and there is no default, so an unknown number just
        // leaves the switch with nothing changed.
        switch (i) {
            case 1:
                this.localDate = (Long) obj;
                break;
            case 2:
                this.moduleName = (String) obj;
                break;
            case 3:
                this.reason = (Map<String, String>) obj;
                break;
            case 4:
                this.subtype = (Integer) obj;
                break;
            case 5:
                this.subtypeDesc = (String) obj;
                break;
        }
    }
}
