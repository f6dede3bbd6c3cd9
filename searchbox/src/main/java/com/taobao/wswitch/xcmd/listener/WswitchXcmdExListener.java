/*
 * Receives pushed command events, parses their JSON payload and, for update commands, works out
 * which registered config groups need fresh data. onEvent only queues an OnEventTask on the
 * ConfigScheduler executor, so parsing and filtering run later on an executor thread in
 * xcmdActionCenter. The payload passes through getXcmdContent, getXcmdVersion and checkUpdate,
 * which filters entities with getMissedXcmdEntities against ConfigContainer state. A non-empty
 * filtered list is fetched by an XcmdSyncRequest, while an empty one only stores the joined
 * version string through XcmdUtils.saveXcmdVersion.
 */
package com.taobao.wswitch.xcmd.listener;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.config2.ConfigScheduler;
import com.taobao.wswitch.config2.ConfigStatusUtil;
import com.taobao.wswitch.config2.EntityHelper;
import com.taobao.wswitch.config2.StringUtils;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.XcmdContent;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.request.XcmdSyncRequest;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * xcmd消息交互监听类
 */
public class WswitchXcmdExListener implements IMTOPDataObject, mtopsdk.mtop.f.b {
    private final static String TAG = "wswitch.WswitchXcmdExListener";
    /**
     * Created eagerly at class load, so getInstance never returns null and every caller shares
     * this one listener.
     */
    private static WswitchXcmdExListener instance = new WswitchXcmdExListener();

    
    public static WswitchXcmdExListener getInstance() {
        return instance;
    }

    
    @Override
    public void onEvent(mtopsdk.mtop.f.a xcmdObj) {
        // A null event is logged and dropped, and no task is queued.
        if (xcmdObj == null) {
            TBSdkLog.e(TAG, "[onEvent]xcmd obj is blank!");
            return;
        }

        try {
            // Submission errors, such as an executor that rejects the task, are logged rather than
            // thrown back to the event source.
            ConfigScheduler.getExecutor().submit(new OnEventTask(this, xcmdObj));
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[onEvent]WswitchXcmdExListener submit onEvent Task error", e);
        }
    }

    
    public void xcmdActionCenter(String value) {
        if (StringUtils.isBlank(value)) {
            TBSdkLog.w(TAG, "[xcmdActionCenter]xcmd content is blank!");
            return;
        }

        // 检查xcmd内容格式是否正确
        XcmdContent content = getXcmdContent(value);
        if (content != null) {
            // Null when either version field is blank; saveXcmdVersion later returns early on that
            // null.
            String xcmdVersion = getXcmdVersion(content);

            String xcmdCommand = content.f;
            if (StringUtils.isBlank(xcmdCommand)) {
                // A blank command counts as an update, so payloads without one are still
                // processed.
                xcmdCommand = "u";
            }
            List<XcmdGroupEntity> xcmdEntities = content.d;
            // An empty or null entity list is only logged here; checkUpdate then returns without
            // saving the version.
            if (xcmdEntities == null || xcmdEntities.isEmpty()) {
                TBSdkLog.w(TAG, "[xcmdActionCenter]xcmd action entities is blank!");
            }

            // 目前只处理更新指令
            if ("u".equalsIgnoreCase(xcmdCommand)) {
                checkUpdate(xcmdEntities, xcmdVersion);
            }
        }
    }

    
    private String getXcmdVersion(XcmdContent content) {
        if (StringUtils.isBlank(content.av) || StringUtils.isBlank(content.cv)) {
            return null;
        } else {
            // Joins the two fields with '|', for example '12' and '5' give '12|5', the form
            // saveXcmdVersion later splits.
            return new StringBuilder(content.av).append("|").append(content.cv).toString();
        }
    }

    
    private XcmdContent getXcmdContent(String content) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }

        XcmdContent response = null;
        try {
            // Malformed JSON is logged and yields null, which makes xcmdActionCenter ignore the
            // payload.
            response = JSON.parseObject(content, XcmdContent.class);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable))
                TBSdkLog.w("ConfigContainer", "xcmd response to Object list error,content:" + content + "detail:", e);
        }
        return response;
    }

    
    private void checkUpdate(List<XcmdGroupEntity> updateEntities, String xcmdVersion) {
        // 检查xcmd指令列表是否为空
        if (updateEntities == null || updateEntities.isEmpty())
            return;

        // 检查xcmd更新项是否有在当前客户端注册的 && 检查是否需要更新
        List<XcmdGroupEntity> xcmdUpdateEntities = getMissedXcmdEntities(updateEntities);
        if (xcmdUpdateEntities != null && !xcmdUpdateEntities.isEmpty()) {
            // 执行更新
            try {
                TBSdkLog.d(TAG, "[checkUpdate]XcmdSyncRequest run");
                XcmdSyncRequest xcmdSyncRequest = new XcmdSyncRequest(xcmdUpdateEntities, xcmdVersion);
                // Failures are logged, and in this branch the version string goes only to the
                // request, not to saveXcmdVersion.
                xcmdSyncRequest.execute(new Object());
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[checkUpdate]sync resources from cdn error,detail:", e);
            }
        } else {// 筛选后的更新列表为空时，只保存指令版本号
            // With nothing to fetch, only the command version is recorded so the stored version
            // still advances.
            XcmdUtils.saveXcmdVersion(xcmdVersion);
            TBSdkLog.d(TAG, "[checkUpdate]xcmd update entities is blank");
        }
    }

    /**
     * 过滤出来当前客户端缺失的配置
     * @param updateEntities
     * @return List<XcmdGroupEntity> 待同步的group数据集合
     */
    private List<XcmdGroupEntity> getMissedXcmdEntities(List<XcmdGroupEntity> updateEntities) {
        if (updateEntities == null || updateEntities.isEmpty())
            return null;

        // Once the input is non-empty the result is a list, possibly empty, never null.
        List<XcmdGroupEntity> missedEntities = new ArrayList<XcmdGroupEntity>();
        for (XcmdGroupEntity entity : updateEntities) {
            // Checks run in order: incomplete entities, unregistered groups, then groups whose
            // valid config id is not in the entity's id list are skipped.
            if (!EntityHelper.isGroupComplete(entity))
                continue;
            String groupName = entity.g;
            //没有在客户端注册则忽略掉
            if (!ConfigContainer.getInstance().isGroupRegistered(groupName)) {
                continue;
            }
            // 状态标记命中时直接添加到更新列表
            if (EntityHelper.hasFlagFour(entity.s)) {
                // A set status flag bypasses the id and version checks and always schedules the
                // group.
                missedEntities.add(entity);
                continue;
            }
            ValidConfig validConfig = ConfigContainer.getInstance().getValidConfig(groupName);
            //有效配置id是否包含在OI的id序列内
            if (validConfig == null || !entity.isOiContainsId(validConfig.getId())) {
                continue;
            }
            String versionText = entity.v;
            long localVersion = 0;
            if (!StringUtils.isEmpty(versionText))
                localVersion = Long.valueOf(versionText);

            // Only when enqueueIfAbsent returns false is needsUpdate consulted; a true result
            // skips the entity.
            if (!ConfigStatusUtil.enqueueIfAbsent(null, groupName, versionText)) {
                // 是否需要更新
                if (ConfigContainer.getInstance().needsUpdate(groupName, entity.i, localVersion)) {
                    missedEntities.add(entity);
                }
            }
        }
        return missedEntities;
    }
}
