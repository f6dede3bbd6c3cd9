/*
 * Holds domain, app key, open id, signature, timestamp and nonce under field numbers 1 to 6.
 * decode assigns the field matching each index it receives.
 */
package com.alibaba.wukong.idl.coldBoot.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class ColdBootTokenModel implements ProtoMessage {
    @ProtoField(value = 1)
    public String domain;
    @ProtoField(value = 2)
    public String appKey;
    /**
     * Unlike AdvancedLoginModel and LoginModel, openId is a String here, so decode(3, 42L) throws
     * ClassCastException instead of storing the number.
     */
    @ProtoField(value = 3)
    public String openId;
    @ProtoField(value = 4)
    public String signature;
    @ProtoField(value = 5)
    public Long timestamp;
    @ProtoField(value = 6)
    public String nonce;

    /**
     * Only index 5 expects a Long; every other known index expects a String. Indexes outside 1 to
     * 6 are ignored.
     */
    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1: {
                domain = (String) value;
                break;
            }
            case 2: {
                appKey = (String) value;
                break;
            }
            case 3: {
                openId = (String) value;
                break;
            }
            case 4: {
                signature = (String) value;
                break;
            }
            case 5: {
                timestamp = (Long) value;
                break;
            }
            case 6: {
                nonce = (String) value;
                break;
            }
        }
    }
}
