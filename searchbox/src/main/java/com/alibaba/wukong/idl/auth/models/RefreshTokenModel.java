/*
 * Argument of OAuthIService.refreshToken: a refresh token with the app key and device id. decode
 * writes the field matching its index.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class RefreshTokenModel implements ProtoMessage {
    @ProtoField(value = 1)
    public String refreshToken;
    @ProtoField(value = 2)
    public String appKey;
    @ProtoField(value = 3)
    public String deviceId;

    /**
     * All three fields are Strings. An index other than 1, 2 or 3 is ignored.
     */
    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1: {
                refreshToken = (String) value;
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
        }
    }
}
