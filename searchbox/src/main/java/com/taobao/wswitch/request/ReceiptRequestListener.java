/*
 * Handles the reply to a single posted receipt. Success is only logged. On an API failure the same
 * ReceiptInfo goes back into ReceiptUtil through addReceipt, so ReceiptUtil.flushAsJson can attach
 * it to a later config-detail request.
 */
package com.taobao.wswitch.request;

import com.taobao.wswitch.config2.ReceiptUtil;
import com.taobao.wswitch.model.ReceiptInfo;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.a_2;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * @Description 回执数据回调
 */
class ReceiptRequestListener extends a_2 {

    private ReceiptInfo receiptInfo;

    public ReceiptRequestListener(ReceiptInfo receiptInfo) {
        super();
        this.receiptInfo = receiptInfo;
    }

    @Override
    public void a(MtopFinishEvent event, Object object) {
        super.a(event, object);
        // With no event or response nothing is re-queued, so that receipt is dropped.
        if (null == event || null == event.getMtopResponse()) {
            TBSdkLog.w("wswitch.ReceiptRequestListener", "[onFinished]invalid MtopFinishEvent or MtopResponse ");
            return;
        }
        TBSdkLog.d("wswitch.ReceiptRequestListener", "[onFinished]XcmdReceiptRequest onFinished");
        MtopResponse mtopResponse = event.getMtopResponse();
        if (mtopResponse.isApiSuccess()) {
            TBSdkLog.d("wswitch.ReceiptRequestListener", "[onFinished]xcmd detail receipt success!");
        } else {
            // The failure text is built only at debug level, but re-queuing happens regardless.
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                StringBuilder sb = new StringBuilder();
                sb.append("[onFinished]xcmd result receipt fail,detail:")
                        .append(mtopResponse.getRetCode()).append(",").append(mtopResponse.getRetMsg());
                TBSdkLog.d("wswitch.ReceiptRequestListener", sb.toString());
            }
            ReceiptUtil.addReceipt(this.receiptInfo);
        }
    }
}
