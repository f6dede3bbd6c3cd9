/*
 * Runs in the background and applies xcommand pushes. For each XcmdGroupEntity it downloads
 * content from the CDN address in r, parses it, and creates or updates the ValidConfig for group g
 * when the local one is missing, has a different nonzero id, or has an older version. A failed
 * download or parse sends a failure receipt, and an accepted group sends a success receipt.
 * Accepted configs are applied to memory and then disk together, and syncKey is saved through
 * XcmdUtils only when both succeed. At the end every entity's group and version is dequeued,
 * whatever happened to it.
 */
package com.taobao.wswitch.request;

import android.os.AsyncTask;

import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.config2.CdnResourceUtil;
import com.taobao.wswitch.config2.ConfigStatusUtil;
import com.taobao.wswitch.config2.EntityHelper;
import com.taobao.wswitch.config2.StringUtils;
import com.taobao.wswitch.config2.UserTrackUtil;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.xcmd.listener.XcmdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class XcmdSyncRequest extends AsyncTask<Object, Object, Object> {
    private final List<XcmdGroupEntity> xcmdEntities;
    /**
     * Marker handed to XcmdUtils.saveXcmdVersion once the batch is applied successfully.
     */
    private String syncKey;

    public XcmdSyncRequest(List<XcmdGroupEntity> xcmdEntities, String syncKey) {
        super();
        this.xcmdEntities = xcmdEntities;
        this.syncKey = syncKey;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // With no entities nothing is processed or dequeued.
        if (null == xcmdEntities || xcmdEntities.isEmpty()) {
            return null;
        }
        Map<String, ValidConfig> configMap = new HashMap<String, ValidConfig>();

        for (XcmdGroupEntity xcg : xcmdEntities) {
            int flag = xcg.s;
            final String keyR = xcg.r;
            final String keyGNameT = xcg.g;

            String content = CdnResourceUtil.syncCdnResource(keyR, "SyncXcommandFromCdn");
            // Null means the download failed. An empty string gets no receipt and is simply
            // skipped.
            if (null == content) {
                ReceiptSender.sendXcmdReceipt(xcg, "CDN_FILE_DOWNLOAD_FAILED");
            } else {
                if (!StringUtils.isEmpty(content)) {
                    final String keyC = content;
                    Map<String, ValidConfigUnit> kcfgWithTimerMap = EntityHelper.parseExtAttrs(keyC);
                    if (null == kcfgWithTimerMap) {
                        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("[doInBackground]content map is empty!").append("groupName:").append(keyGNameT).append(",version:").append(xcg.v).append(",uri:").append(keyR);
                            TBSdkLog.w("wswitch.XcmdSyncRequest", sb.toString());
                        }
                        ReceiptSender.sendXcmdReceipt(xcg, "CDN_FILE_PARSE_FAILED");
                        continue;
                    }
                    // Trace: with a local version of 5, an entity version of "5" is skipped and
                    // "6" is applied. An entity id of 0 skips the id comparison.
                    ValidConfig config = ConfigContainer.getInstance().getValidConfig(keyGNameT);
                    if (config == null) {//配置容器中不存在，则需更新
                        config = new ValidConfig();
                        config.setConfigName(keyGNameT);
                    } else if (xcg.i != 0 && xcg.i != config.getId()) {
                        //groupId不同,则需更新
                    } else if (config.getVersion() >= Long.valueOf(xcg.v)) {
                        continue;
                    }
                    // The success receipt is sent before the container is updated, so it does not
                    // reflect the later memory and disk results.
                    ReceiptSender.sendXcmdReceipt(xcg, null);
                    config.setKcfgWithTimerMap(kcfgWithTimerMap);
                    config.setLastUpdateTime(System.currentTimeMillis());
                    config.setVersion(Long.valueOf(xcg.v));
                    config.setStatus(flag);
                    config.setId(xcg.i);
                    // A blank config id means the changes are not collected, so nothing is applied
                    // or saved for that group.
                    String configId = EntityHelper.buildConfigId(null, config.getConfigName());
                    if (!StringUtils.isEmpty(configId)) {
                        configMap.put(configId, config);
                        UserTrackUtil.commitSuccess("XcmdUpdateConfig", config.getConfigUniqueKey());
                    }
                }
            }
        }

        // Stays false when nothing was collected, so syncKey is not saved when every group was
        // skipped or failed.
        boolean applySuccess = false;
        if (!configMap.isEmpty()) {
            applySuccess = ConfigContainer.getInstance().updateRuntimeConfigs(configMap);
            // The non-short-circuit &= still runs the disk save when the memory update fails.
            applySuccess &= ConfigContainer.getInstance().saveConfigs2disk(configMap);
        }

        if (applySuccess) {
            XcmdUtils.saveXcmdVersion(this.syncKey);
        }
        // Dequeuing happens on every path after processing, including failures.
        clearProcessedGroups();
        return null;
    }

    /**
     * 将已处理的分组移出同步队列
     */
    private void clearProcessedGroups() {
        if (this.xcmdEntities == null || xcmdEntities.size() <= 0) {
            return;
        }
        for (XcmdGroupEntity xge : xcmdEntities) {
            // Unlike the detail listener, which passes null, this dequeues by both group name and
            // version.
            ConfigStatusUtil.dequeue(null, xge.g, xge.v);
        }
    }
}
