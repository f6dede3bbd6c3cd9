/*
 * Wraps parsed JSON so callers can read fields without null checks or exceptions. parse tokenizes
 * a string and passes the result to wrap, which keeps a JSONObject or JSONArray and converts a Map
 * or Collection into one. Anything else leaves the value null. Readers fall back to a shared empty
 * JSONObject, so a missing or non-object value yields default results.
 */
package com.uc.searchbox.baselib.cache;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonHolder {
    private static final JSONArray EMPTY_ARRAY = new JSONArray();
    /**
     * A single shared instance is returned for every holder without an object value, so callers
     * must not write to it.
     */
    private static final JSONObject EMPTY_OBJECT = new JSONObject();
    private Object value;

    public static JsonHolder parse(String jsonString) {
        Object json = null;
        if (jsonString != null && jsonString.length() >= 0) {
            try {
                JSONTokener jt = new JSONTokener(jsonString);
                json = jt.nextValue();
            } catch (Exception e) {
                // Malformed input is only logged; the null json then gives an empty holder.
                e.printStackTrace();
            }
        }
        return wrap(json);
    }

    public static JsonHolder wrap(Object json) {
        JsonHolder jsonHolder = new JsonHolder();
        if ((json instanceof JSONArray) || (json instanceof JSONObject)) {
            jsonHolder.value = json;
        }
        if (json instanceof Map) {
            jsonHolder.value = new JSONObject((Map) json);
        }
        if (json instanceof Collection) {
            jsonHolder.value = new JSONArray((Collection) json);
        }
        return jsonHolder;
    }

    public String optString(String key) {
        JSONObject jsonObj = getJsonObject();
        // A missing key, or a holder whose value is an array, returns an empty string.
        return jsonObj.optString(key);
    }

    public int optInt(String key) {
        JSONObject jsonObj = getJsonObject();
        // A missing or non-numeric value returns 0.
        return jsonObj.optInt(key);
    }

    public JSONObject getJsonObject() {
        return this.value instanceof JSONObject ? (JSONObject) this.value : EMPTY_OBJECT;
    }

    @Override // java.lang.Object
    public String toString() {
        if (this.value instanceof JSONArray) {
            return this.value.toString();
        }
        if (this.value instanceof JSONObject) {
            return this.value.toString();
        }
        // A holder with no value prints as an empty string rather than as null.
        return "";
    }
}
