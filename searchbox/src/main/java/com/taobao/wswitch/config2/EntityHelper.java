/*
 * Converts between JSON text and the config model types using fastjson, and builds the keys, ids
 * and broadcast action names that the other config classes share. The parsers return null on parse
 * failure after a warn log, so callers treat null as unusable input. Key builders join the appKey,
 * the environment suffix from getEnvSuffix and a name, so the same name maps to distinct entries
 * per environment. ValidConfig and Config convert into each other through validToConfig and
 * configToValid, and string2ValidConfig accepts either JSON shape.
 */
package com.taobao.wswitch.config2;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.model.XcmdGroupEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;

public class EntityHelper {

    public static Map<String, String> string2Map(String value) {
        // Blank input gives an empty map while a parse failure gives null, and parseExtAttrs
        // relies on that difference.
        if (StringUtils.isBlank(value)) return new HashMap<String, String>();
        Map<String, String> result = null;
        try {
            result = JSON.parseObject(value, new StringMapType());
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                StringBuilder builder = new StringBuilder();
                builder.append("[string2Map]").append("string value to map action fail!");
                builder.append(" content:").append(value).append(",detail:");
                TBSdkLog.w("wswitch.EntityHelper", builder.toString(), e);
            }
            return null;
        }
        return result;
    }

    public static Config string2Config(String result) {
        if (StringUtils.isEmpty(result)) return null;
        Config config;
        try {
            config = JSON.parseObject(result, Config.class);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                StringBuilder builder = new StringBuilder();
                builder.append("[string2Config]").append("content to Config error,");
                builder.append("content:").append(result).append(",");
                builder.append("detail:");
                TBSdkLog.w("wswitch.EntityHelper", builder.toString(), e);
            }
            return null;
        }
        return config;
    }

    public static ValidConfig string2ValidConfig(String content) {
        if (StringUtils.isEmpty(content)) return null;
        // The text is first parsed as a flat string map only to test for the kcfgWithTimerMap key;
        // unparsable text or an empty object yields null.
        Map<String, String> rootMap = string2Map(content);
        if (rootMap == null || rootMap.isEmpty()) return null;
        String extContent = rootMap.get("kcfgWithTimerMap");
        if (extContent == null) {// 可能是config类型, 不是ValidConfig类型
            return configToValid(string2Config(content));
        }
        ValidConfig result = null;
        try {
            result = JSON.parseObject(content, ValidConfig.class);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                StringBuilder builder = new StringBuilder();
                builder.append("[string2ValidConfig]").append("content to ValidConfig error,");
                builder.append("content:").append(content).append(",");
                builder.append("detail:");
                TBSdkLog.w("wswitch.EntityHelper", builder.toString(), e);
            }
            return null;
        }
        return result;
    }

    /**
     * Expects getData to hold a JSON object string and returns its "result" entry, or null when
     * data is missing, unparsable or an empty object.
     */
    public static String getMtopResultDetail(BaseOutDo baseOutDo) {
        if (baseOutDo == null) {
            TBSdkLog.w("wswitch.EntityHelper", "[getMtopResultDetail]mtop result BaseOutDo is null!");
            return null;
        }
        String data = (String) baseOutDo.getData();
        if (StringUtils.isEmpty(data)) {
            TBSdkLog.w("wswitch.EntityHelper",
                    "[getMtopResultDetail]mtop data result is null,api is:" + baseOutDo.getApi());
            return null;
        }
        Map<String, String> resultMap = EntityHelper.string2Map(data);
        if ((resultMap == null) || resultMap.isEmpty()) {
            TBSdkLog.w("wswitch.EntityHelper", "[getMtopResultDetail]mtop data result map is null,api is:");
            return null;
        }
        return (String) resultMap.get("result");
    }

    /**
     * Parses a JSON array; empty input or a parse failure gives null.
     */
    public static List<ConfigFile> string2ConfigFileList(String result) {
        if (StringUtils.isEmpty(result)) return null;
        List<ConfigFile> fileList = null;
        try {
            fileList = JSON.parseArray(result, ConfigFile.class);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                StringBuilder builder = new StringBuilder();
                builder.append("[result2CfgFileList]").append("mtop result to ConfigFile list error,");
                builder.append("result:").append(result).append(",");
                builder.append("detail:");
                TBSdkLog.w("wswitch.EntityHelper", builder.toString(), e);
            }
            return null;
        }
        return fileList;
    }

    /**
     * Falls back to the container's appKey when none is given. Example: appKey "a", key "k" and an
     * env suffix of "1" give "a$1$k"; an empty key gives null.
     */
    public static String buildConfigId(String appKey, String key) {
        if (StringUtils.isEmpty(key)) return null;
        StringBuffer builder = new StringBuffer();
        if (StringUtils.isEmpty(appKey)) {
            builder.append(ConfigContainer.getInstance().getAppKey());
        } else {
            builder.append(appKey);
        }
        builder.append("$").append(EntityHelper.getEnvSuffix());
        builder.append("$" + key);
        return builder.toString();
    }

    /**
     * Blank source gives null; otherwise "src" becomes "src$" followed by the env suffix.
     */
    public static String appendEnvSuffix(String source) {
        if (StringUtils.isBlank(source)) {
            return null;
        }
        StringBuffer builder = new StringBuffer(source);
        builder.append("$").append(EntityHelper.getEnvSuffix());
        return builder.toString();
    }

    /**
     * Adds suffix directly with no separator: with the values above and suffix "_s" the result is
     * "a$1$k_s".
     */
    public static String buildKey(String appKey, String key, String suffix) {
        if (StringUtils.isEmpty(key)) return null;
        String ret = buildConfigId(appKey, key);
        if (!StringUtils.isEmpty(suffix)) ret = ret + suffix;
        return ret;
    }

    /**
     * The code > 0 test rejects negatives even when bit 0 is set, so -1 gives false while 5 gives
     * true.
     */
    public static boolean hasFlagOne(int code) {
        return code > 0 && (code & 1) == 1;
    }

    /**
     * Same rule for bit 2: 4 and 6 give true, 3 and -4 give false.
     */
    public static boolean hasFlagFour(int code) {
        return code > 0 && (code & 4) == 4;
    }

    /**
     * Flattens a ValidConfig into a Config, taking data from selectAllValues and copying the id,
     * name, refer, status, version and update time.
     */
    public static Config validToConfig(ValidConfig config) {
        if (config == null) return null;
        Config result = new Config();
        result.setConfigName(config.getConfigName());
        result.setData(config.selectAllValues());
        result.setId(config.getId());
        result.setLastUpdateTime(config.getLastUpdateTime());
        result.setRefer(config.getRefer());
        result.setStatus(config.getStatus());
        result.setVersion(config.getVersion());
        return result;
    }

    /**
     * Wraps each entry of a Config's data in a ValidConfigUnit built from key and value only;
     * blank keys are dropped, and null is returned when data is missing or no usable key remains.
     */
    public static ValidConfig configToValid(Config config) {
        if (config == null) return null;
        Map<String, String> data = config.getData();
        if (data == null || data.isEmpty()) return null;
        Map<String, ValidConfigUnit> kcfgWithTimerMap = new HashMap<String, ValidConfigUnit>();
        for (Entry<String, String> unit : data.entrySet()) {
            String key = unit.getKey();
            if (!StringUtils.isBlank(key)) {
                String value = unit.getValue();
                ValidConfigUnit validUnit = new ValidConfigUnit(key, value);
                kcfgWithTimerMap.put(key, validUnit);
            }
        }
        if (kcfgWithTimerMap.isEmpty()) return null;
        ValidConfig result = new ValidConfig();
        result.setId(config.getId());
        result.setConfigName(config.getConfigName());
        result.setRefer(config.getRefer());
        result.setVersion(config.getVersion());
        result.setStatus(config.getStatus());
        result.setLastUpdateTime(config.getLastUpdateTime());
        result.setKcfgWithTimerMap(kcfgWithTimerMap);
        return result;

    }

    /**
     * Returns null for blank or non-numeric text, so a bad time attribute leaves that bound unset
     * instead of failing the parse.
     */
    private static Long string2Long(String source) {
        if (StringUtils.isBlank(source)) return null;
        Long result = null;
        try {
            result = Long.valueOf(source);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                StringBuilder builder = new StringBuilder();
                builder.append("[string2Long]").append("string to Long value fail!");
                builder.append(" value:").append(source).append(",detail:");
                TBSdkLog.w("wswitch.EntityHelper", builder.toString(), e);
            }
        }

        return result;
    }

    /**
     * Parses a flat JSON object whose entries are config values, plus an optional "extCfgAttrs"
     * entry holding another JSON object of per-key attribute lists. Example:
     * {"k":"on","extCfgAttrs":"{\"k\":[\"off\",\"100\",\"200\"]}"} gives unit k with value on,
     * restore off, start 100 and stop 200. Blank input gives an empty map and unparsable input
     * gives null.
     */
    public static Map<String, ValidConfigUnit> parseExtAttrs(String source) {
        Map<String, ValidConfigUnit> result = new HashMap<String, ValidConfigUnit>();
        if (StringUtils.isBlank(source)) return result;
        Map<String, String> cfgExtMap = string2Map(source);
        if (cfgExtMap == null) return null; // 见{@code string2Map}
        if (cfgExtMap.isEmpty()) return result;
        String extCfgAttrs = cfgExtMap.get("extCfgAttrs");
        Map<String, List<String>> extAttrsMap = new HashMap<String, List<String>>();
        if (!StringUtils.isBlank(extCfgAttrs)) {
            try {
                extAttrsMap = JSON.parseObject(extCfgAttrs, new ExtAttrsType());
            } catch (Exception e) {
                if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[string2Long]").append("config ext content to Map action fail!");
                    builder.append("extContent:").append(extAttrsMap).append(",detail:");
                    TBSdkLog.w("wswitch.EntityHelper", builder.toString(), e);
                }
            }
        }
        // Removed before the loop so the attribute text is not turned into a config unit itself.
        cfgExtMap.remove("extCfgAttrs");
        for (Entry<String, String> entry : cfgExtMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a blank key or value are skipped entirely rather than stored as empty
            // units.
            if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) continue;
            ValidConfigUnit configUnit = new ValidConfigUnit(key, value);
            List<String> attrList = extAttrsMap.get(key);
            // attributes are [restoreValue, startTime, stopTime]
            if ((attrList == null) || attrList.isEmpty() || attrList.size() < 3) {
                result.put(key, configUnit);
                continue;
            }
            configUnit.restoreValue = attrList.get(0);
            configUnit.startTime = string2Long(attrList.get(1));
            configUnit.stopTime = string2Long(attrList.get(2));
            result.put(key, configUnit);
        }
        return result;
    }

    /**
     * True only when the entity is non-null and all of g, r and v are non-blank.
     */
    public static boolean isGroupComplete(XcmdGroupEntity entity) {
        return entity != null && (!StringUtils.isBlank(entity.g))
                && (!StringUtils.isBlank(entity.r)) && (!StringUtils.isBlank(entity.v));
    }

    /**
     * Builds the per-config broadcast action: prefix, appKey, env suffix and name joined by "_";
     * unlike buildNotifyAction it does not check for blanks.
     */
    public static String buildNotifyActionFor(String appKey, String name) {
        StringBuilder builder = new StringBuilder("com.taobao.taobao.config.update.notify");
        builder.append("_").append(appKey);
        builder.append("_").append(EntityHelper.getEnvSuffix());
        builder.append("_").append(name);
        return builder.toString();
    }

    /**
     * A blank appKey gives the bare prefix; otherwise "_" and the appKey are appended, with no env
     * suffix.
     */
    public static String buildNotifyAction(String appKey) {
        if (StringUtils.isBlank(appKey)) return "com.taobao.taobao.config.update.notify";
        StringBuilder builder = new StringBuilder("com.taobao.taobao.config.update.notify");
        builder.append("_").append(appKey);
        return builder.toString();
    }

    /**
     * Accepts Long, Integer, Short and Byte directly and parses anything else through its string
     * form: "12" gives 12, while "abc" or a Double such as 3.5 (text "3.5") fail parsing and give
     * defaultValue.
     */
    public static Long toLongValue(Object source, Long defaultValue) {
        Long defaultLongValue = defaultValue;
        if (source == null) return defaultLongValue;
        if (source instanceof Long) {
            defaultLongValue = (Long) source;
        } else if (source instanceof Integer) {
            defaultLongValue = ((Integer) source).longValue();
        } else if (source instanceof Short) {
            defaultLongValue = ((Short) source).longValue();
        } else if (source instanceof Byte) {
            defaultLongValue = ((Byte) source).longValue();
        } else {
            try {
                defaultLongValue = Long.parseLong(String.valueOf(source));
            } catch (Exception e) {
                defaultLongValue = defaultValue;
            }
        }
        return defaultLongValue;
    }

    /**
     * TEST_SANDBOX uses the TEST suffix, so sandbox and test share the same keys, directories and
     * action names; other modes use their own getEnvMode value.
     */
    public static String getEnvSuffix() {
        EnvModeEnum mode = ConfigContainer.getInstance().envMode;
        return EnvModeEnum.TEST_SANDBOX == mode ? String.valueOf(EnvModeEnum.TEST.getEnvMode())
                : String.valueOf(mode.getEnvMode());
    }

}
