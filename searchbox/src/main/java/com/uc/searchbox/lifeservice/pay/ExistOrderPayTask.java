/*
 * Fetches Alipay payment data for an unfinished order through PayOrderRequest and hands the
 * outcome to ExistOrderPayCallback.
 */
package com.uc.searchbox.lifeservice.pay;

import android.content.Context;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.engine.dto.pay.PayInfo;
import com.uc.searchbox.engine.pay.PayOrderRequest;

/**
 * 未完成订单task
 * 
 *
 */
public class ExistOrderPayTask {
	Context mContext;
	private Order order;
	PayResultListener resultListener;
	CommonDialog dialog;

	/**
	 * The callback is created with this before the constructor body runs. It reads the task's
	 * package-private fields only later, when a result arrives.
	 */
	private JsonTaskCallback<PayInfo> payCallback = new ExistOrderPayCallback(
			this);

	public ExistOrderPayTask(PayResultListener resultListener, Order order,
			CommonDialog dialog, Context context) {
		this.mContext = context;
		this.order = order;
		this.resultListener = resultListener;
		this.dialog = dialog;
	}

	public void startPay() {
		new PayOrderRequest(order, payCallback).deliverResult(null);
	}
}
