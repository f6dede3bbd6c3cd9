/*
 * Turns receipts into ConfigReceiptInputDO requests and posts each one asynchronously through
 * mtop, with a ReceiptRequestListener that re-queues failures. The xcommand and config-file
 * helpers send only when EntityHelper.hasFlagOne accepts the entity's status. They build a
 * ReceiptInfo from name, version, current time, id and message, where a null message means success
 * and a code string means failure.
 */
package com.taobao.wswitch.request;

import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.config2.EntityHelper;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigReceiptInputDO;
import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.model.XcmdGroupEntity;

import mtopsdk.mtop.domain.MethodEnum;

public class ReceiptSender {
    /**
     * 发送回执，消息id:groupId,groupName:groupName,groupVersion:groupVersion
     */
    public static synchronized void sendReceipt(ReceiptInfo receiptInfo) {
        // Synchronized on the class, so concurrent senders build and submit one at a time. The
        // current token is read from ConfigTokenManager at send time and may be null.
        ConfigReceiptInputDO configReceiptInputDO = null;
        // Id and version become strings only when present and stay null otherwise.
        String tempk = receiptInfo.i != null ? String.valueOf(receiptInfo.i):null;
        String tempg = receiptInfo.e;
        configReceiptInputDO = new ConfigReceiptInputDO(receiptInfo.g,receiptInfo.v!=null?String.valueOf(receiptInfo.v):null,ConfigTokenManager.getInstance().getTokenValue(),tempk,tempg);
        ReceiptRequestListener listener = new ReceiptRequestListener(receiptInfo);
        //set remote business
        mtopsdk.mtop.Mtop.getInstance(ConfigContainer.getInstance().context).a(configReceiptInputDO, null).a(listener).a(MethodEnum.POST).jv(4097).aaZ();
    }

    /**
     * 发送xcommand类型回执
     */
    public static void sendXcmdReceipt(XcmdGroupEntity xcmdhEntity, String message) {
        int flag = xcmdhEntity.s;
        // Receipts are sent only for groups whose status passes the flag check; the others are
        // silently skipped.
        if (EntityHelper.hasFlagOne(flag)) {
            // The version string becomes a Long through EntityHelper.toLongValue, which falls back
            // to null.
            ReceiptInfo ri = new ReceiptInfo(
                    xcmdhEntity.g,
                    EntityHelper.toLongValue(xcmdhEntity.v, null),
                    System.currentTimeMillis(),
                    xcmdhEntity.i,
                    message);
            sendReceipt(ri);
        }
    }

    /**
     * 发送封装好的common类型组配置回执
     */
    public static void sendConfigReceipt(ConfigFile configFile, String message) {
        if (EntityHelper.hasFlagOne(configFile.status)) {
            ReceiptInfo ri = new ReceiptInfo(
                    configFile.name,
                    configFile.version,
                    System.currentTimeMillis(),
                    configFile.id,
                    message);
            sendReceipt(ri);
        }
    }
}
