/*
 * Resolves and caches the private app directory used for config files of one appKey in the current
 * environment, and saves config items through ConfigStoreManager. getDirPath reads the cache and
 * calls createDir on a miss, which creates the directory and fills the cache.
 */
package com.taobao.wswitch.config2;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.ConfigStoreManager;

public class ConfigDirCache {

    /**
     * Keyed by appKey plus env suffix, so switching environment resolves a different directory.
     */
    private static Map<String, String> dirCache = new ConcurrentHashMap<String, String>();

    public static String getDirPath(Context context, String appKey) {
        String key = buildDirKey(appKey);
        String ret = dirCache.get(key);
        if (StringUtils.isEmpty(ret)) {
            createDir(context, appKey);
        }
        // Read again after createDir, which returns without caching when context is null or appKey
        // is empty; null is then returned.
        ret = dirCache.get(key);
        return StringUtils.isEmpty(ret) ? null : ret;
    }

    /**
     * Synchronized so concurrent misses do not race on mkdirs and the put; the directory name is
     * "wswitch3_<appKey>_<env suffix>".
     */
    private static synchronized void createDir(Context context, String appKey) {
        if (context == null || StringUtils.isEmpty(appKey)) return;
        StringBuilder configDirNameBuilder = new StringBuilder("wswitch3");
        configDirNameBuilder.append("_").append(appKey);
        configDirNameBuilder.append("_").append(EntityHelper.getEnvSuffix());
        File dirFile = context.getDir(configDirNameBuilder.toString(), 0);
        if (!dirFile.exists()) dirFile.mkdirs();
        dirCache.put(buildDirKey(appKey), dirFile.getAbsolutePath());
    }

    public static boolean saveConfig(Context context, String appKey, String name, String content) {
        String envConfig = EntityHelper.buildKey(appKey, name, null);
        return ConfigStoreManager.getInstance().saveConfigItem(context, "ConfigCenterStore", null, envConfig,
                content);
    }

    private static String buildDirKey(String appKey) {
        StringBuilder builder = new StringBuilder(appKey);
        builder.append("_").append(EntityHelper.getEnvSuffix());
        return builder.toString();
    }

}
