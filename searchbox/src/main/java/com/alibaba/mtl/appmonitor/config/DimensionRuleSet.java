/*
 * Holds a sampling rate plus one filter rule for each dimension name, loaded from JSON. loadRules
 * first takes the rate, then reads "dimensions": an array of objects that map a dimension name to
 * an object with a JSON string "values" and an integer "include". check passes only when every
 * rule matches its parameter, and then applies the rate to the sample.
 */
package com.alibaba.mtl.appmonitor.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 维度配置的数据类
 *
 */
public class DimensionRuleSet extends SamplingRule<JSONObject>{

    // key：维度名，value：过滤规则
    private Map<String, FilterRule> rules = new HashMap<String, FilterRule>();


    public DimensionRuleSet(int samplingRate) {
        super(samplingRate);
    }

    /**
     * 解析配置中的维度规则到内存中
     */
    public void loadRules(JSONObject configRules) {
        // Sets samplingRate from "sampling" if present; otherwise the constructor's rate stays.
        super.applyConfig(configRules);



        JSONArray dimensionArray = configRules.getJSONArray("dimensions");
        if (dimensionArray != null) {
            for (int i = 0; i < dimensionArray.size(); ++ i) {
                JSONObject dimensionObject = dimensionArray.getJSONObject(i);
                for (Map.Entry<String, Object> entry : dimensionObject.entrySet()) {
                    // Each entry value is cast to JSONObject, so the config must give an object
                    // for every dimension name.
                    JSONObject jsonObject = (JSONObject)entry.getValue();

                    //采样值
                    String values = jsonObject.getString("values");
                    if (!StringUtils.isNotEmpty(values)) {
                        continue;
                    }
                    // "values" is itself JSON text, e.g. "[\"a\",\"b\"]", parsed into a set of
                    // strings.
                    Set<String> set = JSON.parseObject(values, HashSet.class);
                    //维度Key
                    String name = entry.getKey();
                    //匹配规则
                    Integer mode = jsonObject.getInteger("include");

                    /**
                     * 过滤不必要的维度数据
                     * */
                    if (!StringUtils.isNotEmpty(name) || set.isEmpty() || mode == null) {
                        continue;
                    }

                    FilterRule rule = new FilterRule(name, set, mode);
                    // Rules are keyed by name, so a later entry with the same name replaces an
                    // earlier one.
                    rules.put(rule.getName(), rule);
                }
            }

        }


    }

    /**
     *
     * 触发采样规则
     *
     * 所有维度规则都满足时返回采样结果，否则返回null
     * @param parameters 输入的数据参数
     */
    public Boolean check(int sample,Map<String, String> parameters) {
        // null means "no decision", which is different from false meaning "not sampled".
        if (parameters == null || rules == null ) {
            return null;
        }

        // A missing parameter is null, and matches returns false for it, so every ruled dimension
        // must be present.
        for (String key : rules.keySet()) {
            FilterRule rule = rules.get(key);
            String param = parameters.get(key);
            if (!rule.matches(param)) {
                return null;
            }
        }
        // With no rules this is just the sampling check; e.g. rate 30 gives true for sample 10 and
        // false for 30.
        return isSampled(sample);
    }
}
