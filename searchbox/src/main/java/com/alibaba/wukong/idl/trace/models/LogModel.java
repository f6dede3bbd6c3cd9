/*
 * Holds one log record as a ProtoMessage: ten public fields, each tagged with a @ProtoField
 * number, are filled by decode, which receives one tag and its decoded value at a time and stores
 * the value in the field carrying that tag.
 */
package com.alibaba.wukong.idl.trace.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final  class LogModel implements ProtoMessage {

    @ProtoField(1)
    public Integer code;

    @ProtoField(2)
    public String uid;

    @ProtoField(3)
    public String app;

    @ProtoField(4)
    public String appVer;

    @ProtoField(5)
    public String os;

    @ProtoField(6)
    public String osVer;

    @ProtoField(7)
    public String manufacturer;

    @ProtoField(8)
    public String model;

    @ProtoField(9)
    public Integer level;

    @ProtoField(10)
    public String message;

    @Override
    public void decode(int i, Object o)
    {
        // Each case matches a @ProtoField number above; the cast throws ClassCastException if the
        // decoded value is not the field's type, and tags outside 1 to 10 fall to default and are
        // dropped.
        switch (i){
            case 1:
                code = (Integer) o;
                break;
            case 2:
                uid = (String) o;
                break;
            case 3:
                app = (String) o;
                break;
            case 4:
                appVer = (String) o;
                break;
            case 5:
                os = (String) o;
                break;
            case 6:
                osVer = (String) o;
                break;
            case 7:
                manufacturer = (String) o;
                break;
            case 8:
                model = (String) o;
                break;
            case 9:
                level = (Integer) o;
                break;
            case 10:
                message = (String) o;
                break;
            default:
                /*nothing to do*/
        }
    }
}
