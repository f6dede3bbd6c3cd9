/*
 * Handles the asynchronous reply to a config-detail request. On an API failure it reports the
 * error, and for an unregistered or expired token it requests a new token at most once more in the
 * chain. On success it turns each returned config file into a ValidConfig, using either the inline
 * data or content fetched from the CDN refer, dequeues that group and sends a receipt.
 * applyConfigMap then has ConfigContainer pick the changed configs and applies them to memory. It
 * stamps the current time on requested groups that did not change and saves both sets to disk.
 */
package com.taobao.wswitch.request;

import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.config2.CdnResourceUtil;
import com.taobao.wswitch.config2.ConfigStatusUtil;
import com.taobao.wswitch.config2.EntityHelper;
import com.taobao.wswitch.config2.StringUtils;
import com.taobao.wswitch.config2.UserTrackUtil;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigMtopResponse;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.a_2;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * @Description 统一配置同步回调
 */
class ConfigDetailRequestListener extends a_2 {

    private String[] groupNames;
    /**
     * Trace: a listener created with 0 reaches 1 on MC_BIZ_UNREGISTER and requests a token; one
     * created with 1 reaches 2 and stops.
     */
    private int loopCount;
    private String appVersion = "";

    /**
     * With this constructor groupNames stays null, so applyConfigMap does nothing.
     */
    public ConfigDetailRequestListener() {
        super();
    }

    public ConfigDetailRequestListener(String[] groupNames, int loopCount, String appVersion) {
        super();
        this.groupNames = groupNames;
        this.loopCount = loopCount;
        this.appVersion = appVersion;
    }

    /**
     * Called by mtop when the request finishes; the base handler runs first.
     */
    @Override
    public void a(MtopFinishEvent event, Object object) {
        super.a(event, object);
        if (null == event || null == event.getMtopResponse()) {
            TBSdkLog.e("wswitch.ConfigDetailRequestListener", "[onFinished]invalid MtopFinishEvent or MtopResponse ");
            return;
        }
        MtopResponse mtopResponse = event.getMtopResponse();
        if (null == mtopResponse) {
            TBSdkLog.w("wswitch.ConfigDetailRequestListener", "[onFinished]init config request mtopResponse is null!");
            return;
        }
        if (!mtopResponse.isApiSuccess()) {
            this.handleErrorResponse(mtopResponse);
            return;
        }
        try {
            // Converts the response to ConfigMtopResponse and extracts the result string, which
            // holds the list of config files.
            String resultDetail = EntityHelper.getMtopResultDetail(mtopsdk.mtop.util.c.a(mtopResponse, ConfigMtopResponse.class));
            TBSdkLog.d("wswitch.ConfigDetailRequestListener", "[onFinished]mtop result content:" + resultDetail);

            Map<String, ValidConfig> configMap = new HashMap<String, ValidConfig>();
            //config is empty
            if (StringUtils.isEmpty(resultDetail)) {
                // An empty result still goes through applyConfigMap, so every requested group gets
                // a fresh lastUpdateTime and is saved even though nothing changed.
                this.applyConfigMap(configMap);
            } else {
                List<ConfigFile> configFiles = EntityHelper.string2ConfigFileList(resultDetail);
                if (null == configFiles || configFiles.isEmpty()) {
                    this.applyConfigMap(configMap);
                    return;
                }

                //遍历得到需要更新的内容
                for (ConfigFile configFile : configFiles) {
                    ValidConfig validConfig = this.getConfigByConfigFile(configFile);
                    // Files that failed to download or parse are skipped. They have already sent a
                    // failure receipt and, since dequeue is never reached, their group stays in
                    // the ConfigStatusUtil queue.
                    if (null == validConfig) {
                        continue;
                    }
                    String configId = EntityHelper.buildConfigId(null, validConfig.getConfigName());
                    // A blank config id means the config is neither stored nor dequeued, and no
                    // success is reported.
                    if (!StringUtils.isEmpty(configId)) {
                        configMap.put(configId, validConfig);
                        ConfigStatusUtil.dequeue(null, validConfig.getConfigName(), null);
                        UserTrackUtil.commitSuccess("SynconfigUpdateConfig", validConfig.getConfigUniqueKey());
                    }
                }
                this.applyConfigMap(configMap);
            }
        } catch (Exception e) {
            TBSdkLog.e("wswitch.ConfigDetailRequestListener", "[onFinished]handle mtopResponse error", e);
        }
    }

    /**
     * Merges this reply into local state, but only when the listener knows which groups were
     * requested.
     */
    private void applyConfigMap(Map<String, ValidConfig> changedItemMap) {
        if (this.groupNames != null && this.groupNames.length > 0) {
            //获取本次需要更新的配置修饰变更
            Map<String, ValidConfig> updateConfigMap = ConfigContainer.getInstance().getChangedConfigs(changedItemMap);
            // A null result from getChangedConfigs is treated the same as no changes.
            if (null == updateConfigMap) {
                updateConfigMap = new HashMap<String, ValidConfig>();
            } else if (!updateConfigMap.isEmpty()) {
                //将更新后的修饰内容保存到内存中
                ConfigContainer.getInstance().updateRuntimeConfigs(updateConfigMap);
            }

            // A separate map, so adding unchanged groups below leaves the container's returned map
            // untouched.
            Map<String, ValidConfig> dataMap2Save = new HashMap<String, ValidConfig>();
            dataMap2Save.putAll(updateConfigMap);
            // One timestamp is shared by every group stamped in this pass.
            long currentTime = System.currentTimeMillis();
            //判断是否有需要更新lastUpdateTime的配置
            for (String groupName : this.groupNames) {
                if (StringUtils.isBlank(groupName)) {
                    continue;
                }
                String configId = EntityHelper.buildConfigId(null, groupName);
                if (StringUtils.isBlank(configId)) {
                    continue;
                }
                // Changed configs are saved as ConfigContainer returned them and are not
                // re-stamped here.
                if (dataMap2Save.get(configId) != null) {
                    continue;
                }
                // A requested group with no local valid config is neither stamped nor saved.
                ValidConfig validConfig = ConfigContainer.getInstance().getValidConfig(groupName);
                if (null != validConfig) {
                    validConfig.setLastUpdateTime(currentTime);
                    dataMap2Save.put(configId, validConfig);
                }
            }

            ConfigContainer.getInstance().saveConfigs2disk(dataMap2Save);
        }
    }

    /**
     * 根据响应结果获取ValidConfig
     */
    private ValidConfig getConfigByConfigFile(ConfigFile configFile) {
        // Returns null for a null file, and for any download, parse or runtime failure; on the
        // first two a failure receipt has already been sent.
        if (null == configFile) {
            return null;
        }
        // Content is passed as null here; the parsed key map set below carries the config values.
        ValidConfig validConfig = new ValidConfig(configFile.id, configFile.name, null, configFile.refer, configFile.version, configFile.status);
        validConfig.setSyncPeriod(configFile.syncPeriod);
        try {
            String content = null;
            String keyC = null;
            // An empty refer means the content comes inline in data; otherwise it is downloaded
            // synchronously from the CDN on the calling thread.
            if (StringUtils.isEmpty(configFile.refer)) {
                keyC = configFile.data;
            } else {
                //get content from cdn
                final String cdnAttr = configFile.refer;
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("[getConfigByConfigFile]get content from cdn:").append("cfgName:").append(configFile.name).append(";refer:").append(cdnAttr);
                    TBSdkLog.i("wswitch.ConfigDetailRequestListener", sb.toString());
                }
                content = CdnResourceUtil.syncCdnResource(cdnAttr, "SyncReferFromCdn");
                if (content != null) {
                    keyC = content;
                } else {
                    //发送回执:cdn下载失败
                    ReceiptSender.sendConfigReceipt(configFile, "CDN_FILE_DOWNLOAD_FAILED");
                    return null;
                }
            }

            // parseExtAttrs returns null for content it cannot read. Inline data that fails here
            // is also reported as CDN_FILE_PARSE_FAILED.
            Map<String, ValidConfigUnit> kcfgWithTimerMap = EntityHelper.parseExtAttrs(keyC);

            if (null == kcfgWithTimerMap) {
                //发送回执:content内容错误
                ReceiptSender.sendConfigReceipt(configFile, "CDN_FILE_PARSE_FAILED");
                return null;
            }

            validConfig.setKcfgWithTimerMap(kcfgWithTimerMap);
            // A null message marks a successful receipt.
            ReceiptSender.sendConfigReceipt(configFile, null);
        } catch (Exception e) {
            // Exceptions are logged and return null without sending any receipt.
            TBSdkLog.e("wswitch.ConfigDetailRequestListener", "[getConfigByConfigFile]getConfigByConfigFile failed,cfgName:" + configFile.name, e);
            return null;
        }
        return validConfig;
    }

    /**
     * Every failure is reported to user tracking first; the return code then only chooses the log
     * text, except for MC_BIZ_UNREGISTER, which may start a token retry.
     */
    private void handleErrorResponse(MtopResponse mtopResponse) {
        String retCode = mtopResponse.getRetCode();
        StringBuilder sb = new StringBuilder();
        String retError = retCode + "::" + mtopResponse.getRetMsg();
        UserTrackUtil.commitFail("SyncConfigsFromApi", retError, null);
        sb.append("[handleErrorResponse]init config request fail,detail:");
        if ("MC_BIZ_UNREGISTER".equalsIgnoreCase(retCode)) {
            sb.append("configToken is unregistered or has expired!");
            ++loopCount;
            // Only the first unregistered-token failure in a chain retries. Once the limit is
            // reached it returns without writing the warning log.
            if (loopCount < 2) {
                TBSdkLog.w("wswitch.ConfigDetailRequestListener", "[handleErrorResponse]synConfigTokenRequest retry,loopTime:" + loopCount);
                ConfigTokenRequest.requestConfigToken(this.groupNames, loopCount, appVersion);
            } else {
                return;
            }
        } else if ("MC_BIZ_NORESULTS".equalsIgnoreCase(retCode)) {
            sb.append("there is no available result matched on server side!");
        } else if ("MC_BIZ_EXCEPTION".equalsIgnoreCase(retCode)) {
            sb.append("there is something exception on server!");
        } else {
            sb.append("unKnown error occured on server!");
        }
        sb.append("; retError:").append(retError);

        TBSdkLog.w("wswitch.ConfigDetailRequestListener", sb.toString());
    }

}
