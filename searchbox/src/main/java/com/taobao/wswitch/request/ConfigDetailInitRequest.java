/*
 * Builds and sends the first config-detail sync for a set of group names. configSyncByInit is the
 * entry point: with no token it asks ConfigTokenRequest for one instead, and with a token it
 * builds an instance and runs syncByDefault. syncByDefault drops blank names and names for which
 * ConfigStatusUtil.enqueueIfAbsent returns true. It pairs each remaining name with the id and
 * version held locally and posts the set as a JSON array through mtop. The reply is handled
 * asynchronously by a ConfigDetailRequestListener, which gets the same group names, loop count and
 * app version.
 */
package com.taobao.wswitch.request;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.config2.ConfigStatusUtil;
import com.taobao.wswitch.config2.ReceiptUtil;
import com.taobao.wswitch.config2.StringUtils;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigDetailInputDO;
import com.taobao.wswitch.model.ConfigGroup;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MethodEnum;

/**
 * @Description 统一配置初始化同步请求，详情
 */
public class ConfigDetailInitRequest {
    private final String[] groupNames;
    private final String configToken;
    /**
     * Number of token re-registrations already made in this sync chain; the listener uses it to
     * stop after one retry.
     */
    private int loopCount = 0;
    private String appVersion = "";

    public ConfigDetailInitRequest(String[] groupNames, String configToken, int loopCount, String appVersion) {
        this.groupNames = groupNames;
        this.configToken = configToken;
        this.loopCount = loopCount;
        this.appVersion = appVersion;
    }

    /**
     * Only the name is set when ConfigContainer has no config for the group; id and version then
     * keep the ConfigGroup defaults.
     */
    private ConfigGroup createConfigGroup(String groupName) {
        ConfigGroup configGroup = new ConfigGroup();
        configGroup.name = groupName;
        Config config = ConfigContainer.getInstance().getConfig(groupName);
        if (null != config) {
            configGroup.id = config.getId();
            configGroup.version = String.valueOf(config.getVersion());
        }
        return configGroup;
    }

    /**
     * Synchronized on the instance, and any Throwable is logged here, so a failure never
     * propagates to configSyncByInit.
     */
    private synchronized void syncByDefault() {
        if (this.groupNames != null && this.groupNames.length > 0) {
            try {
                Set<ConfigGroup> configGroups = new HashSet<ConfigGroup>();
                for (String groupName : groupNames) {
                    if (StringUtils.isEmpty(groupName)) {
                        continue;
                    }
                    if (ConfigStatusUtil.enqueueIfAbsent(null, groupName, null)) {
                        continue;
                    }
                    ConfigGroup configGroup = createConfigGroup(groupName);
                    if (null != configGroup) {
                        configGroups.add(configGroup);
                    }
                }
                // When every name was blank or skipped, no request is sent at all.
                if (configGroups.size() > 0) {
                    doSyncAction(JSON.toJSONString(configGroups));
                }
            } catch (Throwable t) {
                TBSdkLog.w("wswitch.ConfigDetaiInitRequest", "[syncByDefault]syncByDefault error,detail:", t);
            }
        }
    }

    /**
     * init configToken and sync configs at the same time
     */
    public static void configSyncByInit(String[] groupNames, String configToken) {
        if (groupNames != null && groupNames.length > 0) {
            String appVersion = ConfigContainer.getInstance().appVersion;
            if (StringUtils.isEmpty(configToken)) {
                TBSdkLog.w("wswitch.ConfigDetaiInitRequest", "[configSyncByInit]configToken is null! configSyncByInit is blocked!");
                // Token requests started here always begin the retry count at zero.
                ConfigTokenRequest.requestConfigToken(groupNames, 0, appVersion);
            } else {
                try {
                    new ConfigDetailInitRequest(groupNames, configToken, 0, appVersion).syncByDefault();
                } catch (Exception ex) {
                    TBSdkLog.w("wswitch.ConfigDetaiInitRequest", "[configSyncByInit]init sync config content error,detail:", ex);
                }
            }
        }
    }

    private void doSyncAction(String groupNameJsonArray) {
        ConfigDetailInputDO configDetailInputDO = new ConfigDetailInputDO(groupNameJsonArray, this.configToken);
        // Receipts gathered in ReceiptUtil, including ones that ReceiptRequestListener put back
        // after a failed send, travel with this request as JSON.
        configDetailInputDO.receipt = ReceiptUtil.flushAsJson();
        // A blank app version leaves the field at its ConfigDetailInputDO default.
        if (!StringUtils.isBlank(appVersion)) {
            configDetailInputDO.appVersion = appVersion;
        }

        // The listener needs the full requested group list, not just the ones sent, so it can
        // refresh lastUpdateTime for groups the server left unchanged.
        ConfigDetailRequestListener listener = new ConfigDetailRequestListener(this.groupNames, loopCount, appVersion);
        //set remote business
        mtopsdk.mtop.Mtop.getInstance(ConfigContainer.getInstance().context).a(configDetailInputDO, null).a(listener).a(MethodEnum.POST).jv(4097).aaZ();

        // The log string is built only when info logging is on.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            StringBuilder sb = new StringBuilder();
            sb.append("[doSyncAction] appVersion:").append(appVersion).append(",groupNames:").append(groupNameJsonArray);
            TBSdkLog.i("wswitch.ConfigDetaiInitRequest", sb.toString());
        }
    }
}
