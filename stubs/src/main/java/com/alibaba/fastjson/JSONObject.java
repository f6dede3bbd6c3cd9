// Stand-in for fastjson's JSONObject (not served under this project's rules): a map of parsed
// values, written by Gson.
package com.alibaba.fastjson;

import java.util.LinkedHashMap;

/**
 * Keys keep insertion order here; fastjson's default JSONObject is backed by an unordered HashMap.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public Integer getInteger(String key) {
        Object value = get(key);
        if (value == null) {
            return null;
        }
        return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        return value instanceof String ? JSON.parseObject((String) value) : (JSONObject) value;
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        return value instanceof String ? (JSONArray) JSON.parse((String) value) : (JSONArray) value;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
