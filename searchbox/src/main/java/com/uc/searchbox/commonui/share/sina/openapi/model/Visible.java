/*
 * Reads a visibility object's type and list_id as ints, each 0 when missing; null input returns
 * null, as Status.parse expects.
 */
package com.uc.searchbox.commonui.share.sina.openapi.model;

import org.json.JSONObject;

public class Visible {
    public int type;
    public int listId;

    public static Visible parse(JSONObject json) {
        if (null == json) {
            return null;
        }

        Visible v = new Visible();
        v.type = json.optInt("type", 0);
        v.listId = json.optInt("list_id", 0);
        return v;
    }
}
