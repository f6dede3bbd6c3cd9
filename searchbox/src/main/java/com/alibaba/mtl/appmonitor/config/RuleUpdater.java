/*
 * Replaces all sampling rules at once from a JSON configuration. Each top-level key whose value is
 * a JSON object gets its own DimensionRuleSet, loaded from that object. Updates are synchronized
 * on the single instance.
 */
package com.alibaba.mtl.appmonitor.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 采样规则：配置中每个监控点（键）一组维度规则
 */
class RuleUpdater {
    private static final RuleUpdater instance = new RuleUpdater();
    private final Map<String, DimensionRuleSet> ruleSets = new HashMap<String, DimensionRuleSet>();

    static RuleUpdater getInstance() {
        return instance;
    }

    synchronized void updateRules(String config) {
        JSONObject root = JSON.parseObject(config);
        // The old rules are cleared only after parsing succeeds, so a parse that throws leaves
        // them in place. Keys whose values are not objects are dropped.
        ruleSets.clear();
        for (Map.Entry<String, Object> entry : root.entrySet()) {
            if (entry.getValue() instanceof JSONObject) {
                DimensionRuleSet ruleSet = new DimensionRuleSet(0);
                ruleSet.loadRules((JSONObject) entry.getValue());
                ruleSets.put(entry.getKey(), ruleSet);
            }
        }
    }
}
