// Stand-in for fastjson's JSON facade (not served under this project's rules): parsing and
// writing are handed on to Gson.
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class JSON {
    static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static Object parse(String text) {
        return text == null ? null : toJava(JsonParser.parseString(text));
    }

    public static JSONObject parseObject(String text) {
        return (JSONObject) parse(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return text == null ? null : GSON.<T>fromJson(text, clazz);
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return text == null ? null : GSON.<T>fromJson(text, type.getType());
    }

    public static <T> T parseObject(byte[] data, Type type) {
        return data == null ? null : GSON.<T>fromJson(new String(data, UTF8), type);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        if (text == null) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            list.add(GSON.fromJson(e, clazz));
        }
        return list;
    }

    public static List<Object> parseArray(String text, Type[] types) {
        if (text == null) {
            return null;
        }
        JsonArray array = JsonParser.parseString(text).getAsJsonArray();
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < types.length; i++) {
            list.add(i < array.size() ? GSON.fromJson(array.get(i), types[i]) : null);
        }
        return list;
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) e).entrySet()) {
                o.put(entry.getKey(), toJava(entry.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JSONArray a = new JSONArray();
            for (JsonElement item : (JsonArray) e) {
                a.add(toJava(item));
            }
            return a;
        }
        JsonPrimitive p = (JsonPrimitive) e;
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isString()) {
            return p.getAsString();
        }
        BigDecimal number = p.getAsBigDecimal();
        // A number with only zero decimals, such as 1.0, comes back here as Integer 1; fastjson
        // gives a BigDecimal for 1.0.
        if (number.scale() <= 0 || number.stripTrailingZeros().scale() <= 0) {
            long l = number.longValue();
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                return (int) l;
            }
            return l;
        }
        return number;
    }
}
