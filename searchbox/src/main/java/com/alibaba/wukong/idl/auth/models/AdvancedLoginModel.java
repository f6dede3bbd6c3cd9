/*
 * Holds the arguments of OAuthIService.alogin: domain, app key, open id, nonce, timestamp,
 * signature and device id. Each field is tagged with a field number. decode sets one field per
 * call, keyed by that number, so a message is rebuilt by one call per received field.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class AdvancedLoginModel implements ProtoMessage {
    @ProtoField(value = 1)
    public String domain;
    @ProtoField(value = 2)
    public String appKey;
    @ProtoField(value = 3)
    public Long openId;
    @ProtoField(value = 4)
    public String nonce;
    @ProtoField(value = 5)
    public Long timestamp;
    @ProtoField(value = 6)
    public String signature;
    @ProtoField(value = 7)
    public String deviceId;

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
                openId = (Long) value;
                break;
            }
            case 4: {
                nonce = (String) value;
                break;
            }
            case 5: {
                timestamp = (Long) value;
                break;
            }
            case 6: {
                signature = (String) value;
                break;
            }
            case 7: {
                deviceId = (String) value;
                break;
            }
        }
    }
}
