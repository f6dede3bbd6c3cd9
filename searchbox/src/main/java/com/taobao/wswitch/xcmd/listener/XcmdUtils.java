/*
 * Stores and reads the command version string, kept as two parts joined by '|'. saveXcmdVersion
 * records the whole string as ConfigContainer extra info, passes it to d.dW, then writes each
 * non-blank part to the ConfigCenterStore store under keys from buildKey. queryXcmdVersion reads
 * both parts back and joins them, using '0' for any missing part. The first part is keyed by app
 * key and environment suffix only, the second also by app version, so a new app version reads a
 * different key for it.
 */
package com.taobao.wswitch.xcmd.listener;

import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.config2.EntityHelper;
import com.taobao.wswitch.config2.StringUtils;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.config.f;
import mtopsdk.mtop.api.d;

/**
 * XCMD相关的操作
 */
public final class XcmdUtils {

    /**
     * Singletons captured once at class load; both public methods work through these.
     */
    private static ConfigContainer configManager = ConfigContainer.getInstance();
    private static ConfigStoreManager configStore = ConfigStoreManager.getInstance();
    private static f mtopInstance = f.aat();


    // XCMD版本号存储在SP文件中的Key字符串
    private static final String X_CMD_AV_VERSION = "X_CMD_V_AV";
    private static final String X_CMD_CV_VERSION = "X_CMD_V_CV";
    private static final String CONFIG_KEY_SPLIT = "_";


    /**
     * 保存XCMD版本号，保存到Mtop sp文件的指定位置
     * @param xcmdVersion   指令版本号，字符串，"|"号前面是[AV版本号]，后面是[CV版本号]
     */
    public static void saveXcmdVersion(String xcmdVersion){
        // Blank input, including the null built from a partial version, changes nothing.
        if(StringUtils.isBlank(xcmdVersion))
        return;

        // 检查指令版本号，是否和当前内存中的版本号一致，一致则无需再做任何操作
        if (xcmdVersion.equals(configManager.getExtraInfo()))
            return;

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i("wswitch.XcmdUtils", "[saveXcmdVersion] saveXcmdVersion called. xcmdVersion=" + xcmdVersion);
        }

        /*====保存指令版本号到内存中=====*/
        configManager.setExtraInfo(xcmdVersion);

        // 同步指令版本号到mtopsdk
        d.dW(xcmdVersion);

        /*===是否需要保存指令版本号，到SP=======*/
        String[] xcmdVersions = xcmdVersion.split("\\|");
        // A string without '|' has already updated memory but is not persisted; split also drops
        // trailing empty parts, so '12|' stops here too.
        if ( xcmdVersions == null || xcmdVersions.length < 2 )
            return;

        String appKey = configManager.getAppKey();
        String appVersion = configManager.appVersion;

        // 保存AV版本号和CV版本号
        if (!StringUtils.isBlank(xcmdVersions[0])) {
            // For appKey 'k' this key is 'k_' followed by the environment suffix.
            String key = buildKey(appKey, null);
            configStore.saveConfigItem(mtopInstance.getGlobalContext(), "ConfigCenterStore", key, X_CMD_AV_VERSION, xcmdVersions[0]);
        }
        if (!StringUtils.isBlank(xcmdVersions[1])) {
            // For appKey 'k' and appVersion '1.0' this key is 'k_1.0_' followed by the suffix.
            String key = buildKey(appKey, appVersion);
            configStore.saveConfigItem(mtopInstance.getGlobalContext(), "ConfigCenterStore", key, X_CMD_CV_VERSION, xcmdVersions[1]);
        }
    }

    /**
     * 从配置中获取指定版本号
     * @return
     */
    public static String queryXcmdVersion() {
        String appKey = configManager.getAppKey();
        String appVersion = configManager.appVersion;
        String key = buildKey(appKey, null);// key = appKey_env

        String avVersion = configStore.getConfigItem(mtopInstance.getGlobalContext(), "ConfigCenterStore", key, X_CMD_AV_VERSION);

        String cvKey = buildKey(appKey, appVersion);// key = appKey_appVersion_env
        String cvVersion = configStore.getConfigItem(mtopInstance.getGlobalContext(), "ConfigCenterStore", cvKey, X_CMD_CV_VERSION);
        String versionStr = joinVersions(avVersion, cvVersion);
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i("wswitch.XcmdUtils", "[queryXcmdVersion] queryXcmdVersion called. xcmdVersion=" + versionStr);
        }
        return versionStr;
    }

    private static String buildKey(String appKey, String appVersion) {
        StringBuilder keyBuilder = new StringBuilder(appKey);
        keyBuilder.append(CONFIG_KEY_SPLIT);
        // A blank appVersion omits the middle segment, which is what separates the first part's
        // key from the second's.
        if (!StringUtils.isBlank(appVersion))
            keyBuilder.append(appVersion).append(CONFIG_KEY_SPLIT);
        keyBuilder.append(EntityHelper.getEnvSuffix());
        return keyBuilder.toString();
    }

    private static String joinVersions(String avVersion, String cvVersion) {
        StringBuilder versionStrBuilder = new StringBuilder();
        if (!StringUtils.isBlank(avVersion)) {
            versionStrBuilder.append(avVersion);
        } else {
            // A missing part becomes '0', so the result is always two parts, for example '0|5'
            // when only the second part is stored.
            versionStrBuilder.append("0");
        }
        versionStrBuilder.append("|");
        if (!StringUtils.isBlank(cvVersion)) {
            versionStrBuilder.append(cvVersion);
        } else {
            versionStrBuilder.append("0");
        }
        return versionStrBuilder.toString();
    }

}
