/*
 * Turns a loose JSON-like string into a string map by changing single quotes to double quotes and
 * semicolons to commas before fastjson parses it, so {'a':'1';'b':'2'} yields a=1 and b=2.
 */
package com.taobao.ju.track.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ParamStringParser {
    public static Map<String, String> parseParams(String aParamString) {
        Map<String, String> out = new HashMap<>();
        if (aParamString != null) {
            String conbine = aParamString.replaceAll("'", "\"").replaceAll(";", ",");
            JSONObject jsonObject = JSON.parseObject(conbine);
            if (jsonObject == null) { return out; }
            for (Object key : jsonObject.keySet()) {
                String kString = String.valueOf(key);
                // Each value must be a JSON string, since the cast throws ClassCastException for a
                // number or nested object.
                out.put(kString, (String) jsonObject.get(kString));
            }
        }
        return out;
    }
}
