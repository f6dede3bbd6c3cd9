/*
 * Holds text plus a templateId and a templateData list, decoded from field numbers 1 to 3.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class TextContentModel implements ProtoMessage {

    @ProtoField(1)
    public String text;

    @ProtoField(2)
    public String templateId;

    @ProtoField(3)
    public List<String> templateData;

    @Override
    public void decode(int i, Object obj) {
        // There is no default case: a number outside 1 to 3 matches nothing and the switch ends
        // with no field changed.
        switch(i) {
            case 1:
                this.text = (String) obj;
                break;
            case 2:
                this.templateId = (String) obj;
                break;
            case 3:
                this.templateData = (List<String>) obj;
                break;
        }
    }
}
