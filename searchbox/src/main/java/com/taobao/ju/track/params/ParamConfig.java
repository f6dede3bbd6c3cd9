/*
 * Loads a CSV asset once at construction and answers lookups against its sections. A lookup first
 * tries an exact section name, then treats each section name as a regular expression. sections
 * stays null if the load returned null, and every lookup then yields null or the caller's default.
 */
package com.taobao.ju.track.params;

import android.content.Context;

import com.taobao.ju.track.config.AssetConfigLoader;

import java.util.Map;

public class ParamConfig {
    protected String mFileName; // 配置文件
    protected Context mContext;
    protected Map<String, Map<String, String>> sections; // 配置属性数组

    public ParamConfig(Context context, String fileName) {
        mFileName = fileName;
        mContext = context;
        sections = new AssetConfigLoader().load(context, mFileName);
    }

    /**
     * 获取完整配置参数(方法含正则式的方法)
     */
    public Map<String, String> getParamMap(String fileName) {
        Map<String, String> retMap = null;
        if (sections != null && sections.containsKey(fileName)) {
            retMap = sections.get(fileName);
        } else if (sections != null) {
            //正则匹配方法
            for (String section : sections.keySet()) {
                // The first matching pattern wins. Because sections is a HashMap, the order in
                // which patterns are tried is not fixed when several match. A section name that is
                // not a valid regex makes matches throw PatternSyntaxException.
                if (fileName != null && fileName.matches(section)) {
                    retMap = sections.get(section);
                    break;
                }
            }
        }

        return retMap;
    }

    /**
     * 获取具体配置参数(方法含正则式的方法)
     */
    public String getParam(String fileName, String aKey) {
        return getParamOrDefault(fileName, aKey, null);
    }

    /**
     * 获取具体配置参数(方法含正则式的方法)
     *
     * @param aDefault 默认值
     */
    public String getParamOrDefault(String fileName, String aKey, String aDefault) {

        String retValue = aDefault;
        Map<String, String> result = getParamMap(fileName);

        if (result != null && result.containsKey(aKey)) {
            retValue = result.get(aKey);
        }
        return retValue;
    }

}
