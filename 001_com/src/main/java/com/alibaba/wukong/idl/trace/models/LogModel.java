package com.alibaba.wukong.idl.trace.models;

import com.selrovel.a.e;
import com.selrovel.a.f;

/**
 * Field values arrive through decode by index; each case number must match the number in that
 * field's annotation, so keep both in step when adding or renumbering a field.
 */
public final  class LogModel implements f {

    @e(1)
    public Integer code;

    @e(2)
    public String uid;

    @e(3)
    public String app;

    @e(4)
    public String appVer;

    @e(5)
    public String os;

    @e(6)
    public String osVer;

    @e(7)
    public String manufacturer;

    @e(8)
    public String model;

    @e(9)
    public Integer level;

    @e(10)
    public String message;

    @Override
    public void decode(int i, Object o)
    {
        // Unknown indexes are ignored. A value of the wrong type for its index throws
        // ClassCastException.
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
