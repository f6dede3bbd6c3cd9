/*
 * Parses the Alipay result string posted by AlipayRunnable and maps its status to calls on the
 * listener carried in msg.obj.
 */
package com.uc.searchbox.lifeservice.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.uc.searchbox.baselib.task.TaskError;

final class PayResultHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		PayResult payResult = null;
		// Messages without a "result" entry are dropped with no callback.
		if (msg.getData() != null && msg.getData().containsKey("result")) {
			payResult = new PayResult(msg.getData()
					.getCharSequence("result").toString());
		}
		if (payResult != null) {
			PayResultListener resultListener = (PayResultListener) msg.obj;
			payResult.parseResult();

			// Status 6001 ends with no callback at all, so the listener hears neither success nor
			// failure. Any unlisted status fails, using the result's memo as the message.
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				resultListener.onPaid();
			}
			// 判断resultStatus 为非"9000""8000""6001"则代表可能支付失败
			else if (TextUtils.equals(resultStatus, "8000")) {
				// 支付结果确认中，由于状态待定，因此通知支付成功
				resultListener.onPaid();
			} else if (TextUtils.equals(resultStatus, "6001")) {
				// 用户中途取消
			} else {
				resultListener.onPayFailed(new TaskError(
						payResult.getMemo(), new Throwable("failure")));
			}
		}
	}
}
