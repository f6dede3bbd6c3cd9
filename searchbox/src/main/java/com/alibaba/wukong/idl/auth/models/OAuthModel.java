/*
 * Reply of the login and refreshToken calls in OAuthIService: access token, refresh token,
 * expertIn, cmd and open id. decode writes one field per call, chosen by field number.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class OAuthModel implements ProtoMessage {
    @ProtoField(value = 1)
    public String accessToken;
    @ProtoField(value = 2)
    public String refreshToken;
    @ProtoField(value = 3)
    public Long expertIn;
    @ProtoField(value = 4)
    public String cmd;
    @ProtoField(value = 5)
    public Long openId;

    /**
     * Indexes 3 and 5 expect a Long and the rest a String. An index outside 1 to 5 changes
     * nothing.
     */
    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1: {
                accessToken = (String) value;
                break;
            }
            case 2: {
                refreshToken = (String) value;
                break;
            }
            case 3: {
                expertIn = (Long) value;
                break;
            }
            case 4: {
                cmd = (String) value;
                break;
            }
            case 5: {
                openId = (Long) value;
                break;
            }
        }
    }
}
