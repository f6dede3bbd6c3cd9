/*
 * Argument of OAuthIService.loginWithToken: domain, app key, device id and secret token. decode
 * assigns one field per call by field number.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class TokenLoginModel implements ProtoMessage {
    @ProtoField(value = 1)
    public String domain;
    @ProtoField(value = 2)
    public String appKey;
    @ProtoField(value = 3)
    public String deviceId;
    @ProtoField(value = 4)
    public String secretToken;

    /**
     * Indexes 1 to 4 each set one String field. Any other index is ignored, and a null value
     * clears the field.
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
                deviceId = (String) value;
                break;
            }
            case 4: {
                secretToken = (String) value;
                break;
            }
        }
    }
}
