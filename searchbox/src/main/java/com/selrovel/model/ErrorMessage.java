/*
 * Error payload holding a code and a reason, tagged as fields 1 and 2 for the ProtoMessage format.
 */
package com.selrovel.model;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class ErrorMessage implements ProtoMessage {

    @ProtoField(1)
    public String code   = null;
    @ProtoField(2)
    public String reason = null;

    public ErrorMessage() {
    }

    public ErrorMessage(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    /**
     * ProtoMessage interface
     */
    @Override
    public void decode(int tag, Object value) {
        // Tag 1 sets code and tag 2 sets reason, and other tags are ignored. A value that is not a
        // String throws ClassCastException.
        switch (tag) {
            case 1:
                code = (String) value;
                break;
            case 2:
                reason = (String) value;
                break;
        }
    }
}
