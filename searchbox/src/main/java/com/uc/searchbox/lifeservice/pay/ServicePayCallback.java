/*
 * Outcome handler of ServicePayTask. Success closes the dialog, if any, and launches Alipay with
 * the returned orderInfo string. Errors go straight to the listener's onPayFailed.
 */
package com.uc.searchbox.lifeservice.pay;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.pay.PayInfo;

class ServicePayCallback extends JsonTaskCallback<PayInfo> {
	final ServicePayTask task;

	ServicePayCallback(ServicePayTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(PayInfo result) {
		onPaySuccess(result);
	}

	public void onPaySuccess(PayInfo data) {
		if (task.dialog != null) {
			task.dialog.dismiss();
		}
		// Alipay's own result arrives later, through PayResultHandler.
		PayHelper.payWithAlipay(data.orderInfo, task.resultListener,
				task.mContext);
	}

	@Override
	public void onError(TaskError error) {
		task.resultListener.onPayFailed(error);
	}
}
