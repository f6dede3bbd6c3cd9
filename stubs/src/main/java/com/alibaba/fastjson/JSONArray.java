// Stand-in for fastjson's JSONArray (not served under this project's rules): a list of parsed
// values, written by Gson.
package com.alibaba.fastjson;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {

    public JSONObject getJSONObject(int index) {
        return (JSONObject) get(index);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
