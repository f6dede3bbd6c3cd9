/*
 * Decides whether one dimension value passes a rule, by checking it against a value set in either
 * include or exclude mode.
 */
package com.alibaba.mtl.appmonitor.config;

import android.text.TextUtils;

import java.util.Set;

/**
 * 维度过滤规则
 *
 */
public class FilterRule {

    //维度持有的键
    private String name;
    //维度值
    private Set<String> values;
    //过滤类型
    private FilterMode mode;

    public FilterRule(String name, Set<String> values, int includeType) {
        this.name = name;
        this.values = values;
        this.mode = FilterMode.fromValue(includeType);
    }
    
    /**
     * 输入参数是否满足维度规则
     * 
     * @param param 输入参数
     * @return 是否满足条件
     */
    public boolean matches(String param) {
        // Null or empty parameters fail in both modes.
        if (!TextUtils.isEmpty(param)) {
            boolean contains = values.contains(param);
            if (this.mode == FilterMode.IN && contains) {
                return true;
            }
            // Any mode other than IN counts as exclude: a value passes only when the set lacks it.
            if (this.mode != FilterMode.IN && !contains) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取规则持有的属性名
     * 
     * @return 属性名
     */
    public String getName() {
        return this.name;
    }
}
