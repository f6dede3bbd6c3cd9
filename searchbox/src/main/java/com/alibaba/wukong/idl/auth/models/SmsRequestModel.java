/*
 * Argument of both sendLoginSms and loginBySms in OAuthIService, so one type carries org, domain,
 * app key and secret, mobile, code and device id for both calls. decode fills the field numbered
 * by its index.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class SmsRequestModel implements ProtoMessage {
    @ProtoField(value = 1)
    public String org;
    @ProtoField(value = 2)
    public String domain;
    @ProtoField(value = 3)
    public String appKey;
    @ProtoField(value = 4)
    public String appSecret;
    @ProtoField(value = 5)
    public String mobile;
    @ProtoField(value = 6)
    public String code;
    @ProtoField(value = 7)
    public String deviceId;

    /**
     * Every field is a String, so any non-String value throws ClassCastException. An index outside
     * 1 to 7 leaves the object unchanged.
     */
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
                mobile = (String) value;
                break;
            }
            case 6: {
                code = (String) value;
                break;
            }
            case 7: {
                deviceId = (String) value;
                break;
            }
        }
    }
}
