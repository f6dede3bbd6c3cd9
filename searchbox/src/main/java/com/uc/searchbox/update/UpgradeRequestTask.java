/*
 * Byte task that posts the serialized upgrade request for one update type to the upgrade service.
 */
package com.uc.searchbox.update;

import com.uc.searchbox.baselib.task.BytesTask;
import com.uc.searchbox.baselib.task.ByteTaskCallback;

/**
 * 升级请求
 */
public class UpgradeRequestTask extends BytesTask {
    private int updateType;

    public UpgradeRequestTask(ByteTaskCallback callback, int updateType) {
        super(callback);

        this.updateType = updateType;
    }

    public void request(Object tag) {
        byte[] upgParam = UpgradeRequestBuilder.serializeUpgParam(updateType);
        // The header-prefixed bytes are posted under the caller's tag, and a null packet is passed
        // on unchanged.
        postBytes(tag, upgParam, null);
    }

    @Override
    protected String getPath() {
        return null;
    }

    @Override
    protected String getUrl() {
        // The system property searchbox.upgradeUrl overrides the built-in default address.
        return System.getProperty("searchbox.upgradeUrl", "http://upgrade-service.example/upgrade/index.xhtml?from=pb_query");
    }
}
