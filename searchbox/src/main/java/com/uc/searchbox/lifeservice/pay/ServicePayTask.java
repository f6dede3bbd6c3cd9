/*
 * Sends a launcher order, its amount already set from the dialog, through LaunchPayRequest.
 * ServicePayCallback then takes the pay data on to Alipay.
 */
package com.uc.searchbox.lifeservice.pay;

import android.content.Context;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.engine.dto.pay.PayInfo;
import com.uc.searchbox.engine.pay.LaunchPayRequest;

/**
 * 服务订单task
 * 
 *
 */
public class ServicePayTask {
	Context mContext;
	private Order order;
	PayResultListener resultListener;
	CommonDialog dialog;

	/**
	 * Created with this in the field initializer. The callback later reads mContext,
	 * resultListener and dialog, hence their package-private access.
	 */
	private JsonTaskCallback<PayInfo> payCallback = new ServicePayCallback(this);

	public ServicePayTask(PayResultListener resultListener, Order order,
			CommonDialog dialog, Context context) {
		this.mContext = context;
		this.order = order;
		this.resultListener = resultListener;
		this.dialog = dialog;
	}

	public void startPay() {
		new LaunchPayRequest(order, payCallback).deliverResult(null);
	}
}
