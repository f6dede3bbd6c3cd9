/*
 * Confirm handler of the unfinished-order dialog, and unlike the collect and launcher handlers it
 * reads no amount. Each click builds a fresh ExistOrderPayTask for the unchanged order, so
 * repeated taps start separate requests.
 */
package com.uc.searchbox.lifeservice.pay;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.engine.dto.order.Order;

final class ExistOrderPayClickListener implements View.OnClickListener {
	final PayResultListener resultListener;
	final Order order;
	final CommonDialog dialog;
	final Context context;
	
	ExistOrderPayClickListener(PayResultListener resultListener, Order order,
			CommonDialog dialog, Context context) {
		this.resultListener = resultListener;
		this.order = order;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		new ExistOrderPayTask(resultListener, order, dialog, context)
		.startPay();
	}
}
