/*
 * Submits a collect order, whose amount was set from the dialog, through CollectPayRequest and
 * routes the outcome to PayOrderCallback.
 */
package com.uc.searchbox.lifeservice.pay;

import android.content.Context;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.engine.dto.pay.PayInfo;
import com.uc.searchbox.engine.pay.CollectPayRequest;

/**
 * 收款订单task
 * 
 *
 */
public class PayOrderTask {
	private Context mContext;
	private Order order;

	PayResultListener resultListener;
	CommonDialog dialog;

	/**
	 * Built with this during field initialization. The callback later reads resultListener and
	 * dialog, which is why those two fields are package-private.
	 */
	private JsonTaskCallback<PayInfo> payCallback = new PayOrderCallback(this);

	public PayOrderTask(Order order, PayResultListener resultListener,
			CommonDialog dialog, Context context) {
		this.mContext = context;
		this.order = order;
		this.resultListener = resultListener;
		this.dialog = dialog;
	}

	public void startPay() {
		new CollectPayRequest(order, payCallback).deliverResult(null);
	}
}
