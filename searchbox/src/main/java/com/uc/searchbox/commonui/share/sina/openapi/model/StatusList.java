/*
 * Parses a JSON string holding a page of statuses plus paging cursors and a total count,
 * delegating each array element to Status.parse.
 */
package com.uc.searchbox.commonui.share.sina.openapi.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusList {
    public ArrayList<Status> statuses;
    public boolean hasVisible;
    public String previousCursor;
    public String nextCursor;
    public int totalNumber;

    public static StatusList parse(String jsonString) {
        // Null or empty input returns null; malformed JSON instead prints the JSONException and
        // still returns the partly filled StatusList.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        StatusList statusList = new StatusList();
        try {
            JSONObject json = new JSONObject(jsonString);
            statusList.hasVisible = json.optBoolean("hasvisible", false);
            // Both cursors default to the string "0" when their keys are missing.
            statusList.previousCursor = json.optString("previous_cursor", "0");
            statusList.nextCursor = json.optString("next_cursor", "0");
            statusList.totalNumber = json.optInt("total_number", 0);
            JSONArray array = json.optJSONArray("statuses");
            // statuses stays null when the array is absent or empty.
            if (array != null && array.length() > 0) {
                final int len = array.length();
                statusList.statuses = new ArrayList<Status>(len);
                for (int i = 0; i < len; i++) {
                    // getJSONObject throws on a non-object element, which ends the loop and keeps
                    // only the statuses already added.
                    statusList.statuses.add(Status.parse(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusList;
    }
}
