/*
 * Confirms the launcher dialog. It copies the order, sets the copy's amount from the typed text in
 * hundredths, and starts ServicePayTask, which goes on to Alipay.
 */
package com.uc.searchbox.lifeservice.pay;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.engine.dto.order.Order;

final class LauncherPayClickListener implements View.OnClickListener {
	final Order order;
	final PayDialogView dialogView;
	final PayResultListener resultListener;
	final CommonDialog dialog;
	final Context context;
	
	LauncherPayClickListener(Order order,
			PayDialogView dialogView, PayResultListener resultListener,
			CommonDialog dialog, Context context) {
		this.order = order;
		this.dialogView = dialogView;
		this.resultListener = resultListener;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// A failed clone() leaves orderInfo pointing at the caller's own order, which then has its
		// amount overwritten.
		Order orderInfo = order;
		try {
			orderInfo = order.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		double num = 0;
		try {
			num = ParseUtils.parseDouble(dialogView
					.getAmountEt().getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rounds to the nearest value before the cast: "12.5" gives 1250.5, which truncates to
		// 1250. Text that fails to parse leaves the amount at 0.
		orderInfo.amount = (long) (num * 100 + 0.5);// 四舍五入
		new ServicePayTask(resultListener, orderInfo,
				dialog, context).startPay();
	}
}
