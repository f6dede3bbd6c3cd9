/*
 * Holds the arguments of OAuthIService.login: org, domain, app key and secret, open id and secret,
 * device id, and a withRegister flag. decode fills the field whose @ProtoField number matches the
 * index it is given.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class LoginModel implements ProtoMessage {
    @ProtoField(value = 1)
    public String org;
    @ProtoField(value = 2)
    public String domain;
    @ProtoField(value = 3)
    public String appKey;
    @ProtoField(value = 4)
    public String appSecret;
    @ProtoField(value = 5)
    public Long openId;
    @ProtoField(value = 6)
    public String openSecret;
    @ProtoField(value = 7)
    public String deviceId;
    /**
     * A boxed Boolean, so it stays null rather than false when field 8 is never decoded.
     */
    @ProtoField(value = 8)
    public Boolean withRegister;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1: {
                org = (String) value;
                break;
            }
            case 2: {
                domain = (String) value;
                break;
            }
            case 3: {
                appKey = (String) value;
                break;
            }
            case 4: {
                appSecret = (String) value;
                break;
            }
            case 5: {
                openId = (Long) value;
                break;
            }
            case 6: {
                openSecret = (String) value;
                break;
            }
            case 7: {
                deviceId = (String) value;
                break;
            }
            case 8: {
                withRegister = (Boolean) value;
                break;
            }
        }
    }
}
