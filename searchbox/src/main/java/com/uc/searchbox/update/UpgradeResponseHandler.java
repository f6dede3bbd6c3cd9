/*
 * Callback for the upgrade request. It strips the 16-byte header, parses the upgrade result
 * protobuf, and after UpdateManager saves the result hands it to the newest listener. Update type
 * 1 dispatches only when the result code is 3, or when a check is due and this version was not
 * checked recently; other types always dispatch. Failures notify listeners only for update type 0.
 */
package com.uc.searchbox.update;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.uc.searchbox.baselib.task.ByteTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.resources2.StringResources;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;

class UpgradeResponseHandler extends ByteTaskCallback {
    final UpdateManager manager;
    final int updateType;

    UpgradeResponseHandler(UpdateManager manager, int updateType) {
        this.manager = manager;
        this.updateType = updateType;
    }

    @Override
    public void onSuccess(byte[] buffers) {
        // A response shorter than the header counts as a failure. Exactly 16 bytes leaves an empty
        // body, which protobuf parses as a default message.
        if (buffers == null || buffers.length < 16) {
            notifyFailure();
            return;
        }

        // 跳过16字节包头
        Upgrade$UpgRet upgRet = null;
        // For example, a 40-byte response gives a 24-byte body copied from index 16.
        byte[] wuBuf = new byte[buffers.length - 16];
        for (int i = 16; i < buffers.length; i++) {
            wuBuf[i - 16] = buffers[i];
        }

        try {
            upgRet = Upgrade$UpgRet.parseFrom(wuBuf);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        // upgRet stays null only when parsing threw.
        if (upgRet == null) {
            notifyFailure();
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("UpdRst = ").append(upgRet.getUpdRst()).append(" ").append(manager.getStatusText(upgRet.getUpdRst())).append(" ,url1 = ")
                .append(upgRet.getUrl1()).append(" ,url4 = ").append(upgRet.getUrl4());
        Log.d("UpdateManager", "升级请求结果 : " + builder);
        if (1 == updateType) {
            if (3 == upgRet.getUpdRst()) {
                dispatchResult(updateType, wuBuf, upgRet);
            } else if (UpdateManager.getInstance().shouldCheckUpdate()) {
                if (!UpdateManager.getInstance().isRecentlyChecked(upgRet.getVersion())) {
                    dispatchResult(updateType, wuBuf, upgRet);
                } else {
                    // A recently checked version is not shown again, but the update record is
                    // still cleared.
                    manager.clearUpdateRecord();
                }
            }
        } else {
            dispatchResult(updateType, wuBuf, upgRet);
        }
        // The updated flag is set from every parsed result, whether or not it was dispatched.
        UpdateState.getInstance().setUpdated(3 == upgRet.getUpdRst());
    }

    @Override
    public void onError(TaskError error) {
        notifyFailure();
    }

    private void dispatchResult(int updateType, byte[] buffer, Upgrade$UpgRet upgRet) {
        // Only the last listener in the list receives the result.
        int index = manager.listeners.size() - 1;

        // The header-less body is saved before any listener runs.
        manager.saveUpgradeResult(upgRet, buffer);
        if (index >= 0) {
            UpdateListener listener = manager.listeners.get(index);
            if (listener != null) {
                listener.onUpgradeResult(upgRet, updateType);
            }
        }

        if (1 == updateType) {
            manager.clearUpdateRecord();
        }
    }

    private void notifyFailure() {
        int index = manager.listeners.size() - 1;
        // Failures go to every listener, from the newest back to the oldest.
        if (updateType == 0) {
            for (; index >= 0; index--) {
                UpdateListener listener = manager.listeners.get(index);
                if (listener != null) {
                    listener.onDownloadStatus(
                            AppState.getAppContext().getString(StringResources.common_msg_no_network_available),
                            updateType);
                }
            }
        }
    }
}
