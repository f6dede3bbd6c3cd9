/*
 * Entry points for the three payment dialogs and for launching Alipay. Each dialog method wraps a
 * PayDialogView of one PayType in a CommonDialog and wires its listeners. The collect flow
 * confirms through PayOrderTask and reports success directly. The launcher and unfinished-order
 * flows first fetch pay data and then call payWithAlipay. payWithAlipay runs AlipayRunnable on the
 * thread pool, and every Alipay result comes back through the single static mHandler.
 */
package com.uc.searchbox.lifeservice.pay;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

public class PayHelper {
	/**
	 * Shared by all payments. A Handler built with no Looper binds to the Looper of whichever
	 * thread first initializes PayHelper, so results are handled on that thread.
	 */
	static Handler mHandler = new PayResultHandler();

	/**
	 * 显示收款弹窗View
	 * 
	 * @param order
	 * @param resultListener
	 */
	public static void showCollectDialog(Order order,
			PayResultListener resultListener, Context context) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle(LifeServiceStringIds.collect_title);
		PayDialogView payDialogView = new PayDialogView(context, order,
				PayType.Collect);
		dialog.setContentView(payDialogView);
		// Button 1 starts disabled and is enabled only once ValidateDialogListener reports a
		// positive amount.
		dialog.setButtonEnabled(1, false);
		payDialogView.setValidatePayListener(new ValidateDialogListener(dialog));
		dialog.setCloseButtonVisibility(View.VISIBLE);
		dialog.setCloseButtonListener(new CollectCancelClickListener(dialog));
		dialog.setOnDismissListener(new DialogDismissListener(payDialogView));

		dialog.setCancelButton(LifeServiceStringIds.cancel, null);
		dialog.setOkButton(
				LifeServiceStringIds.collect_order,
				new CollectOrderClickListener(order, payDialogView,
						resultListener, dialog, context));
		dialog.show();

	}

	/**
	 * 显示发射按钮弹窗View
	 * 
	 * @param order
	 * @param resultListener
	 */
	public static void showLauncherDialog(Order order,
			PayResultListener resultListener, Context context) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle(LifeServiceStringIds.pay_title);
		PayDialogView payDialogView = new PayDialogView(context, order,
				PayType.Laucher);
		dialog.setContentView(payDialogView);
		// Uses the same button gating as the collect dialog, through LauncherValidateListener.
		// Unlike the collect dialog, this one sets no cancel button.
		dialog.setButtonEnabled(1, false);
		payDialogView.setValidatePayListener(new LauncherValidateListener(dialog));
		dialog.setCloseButtonVisibility(View.VISIBLE);
		dialog.setCloseButtonListener(new LauncherCancelClickListener(dialog));
		dialog.setOnDismissListener(new LauncherDismissListener(payDialogView));
		dialog.setOkButton(
				LifeServiceStringIds.pay_order,
				new LauncherPayClickListener(order, payDialogView,
						resultListener, dialog, context));
		dialog.show();
	}

	/**
	 * 调起支付宝支付
	 * 
	 * @param orderString
	 * @param resultListener
	 * @param context
	 */
	public static void payWithAlipay(final String orderString,
			final PayResultListener resultListener, final Context context) {
		// PayTask.pay blocks until the Alipay flow returns, so it runs on a pool thread rather
		// than on the caller's thread.
		Runnable payRunnable = new AlipayRunnable(context, orderString,
				resultListener);
		// 必须异步调用
		ThreadPoolManager.getInstance().execute(payRunnable);
	}

	/**
	 * 显示未完成订单弹窗
	 * 
	 * @param order
	 * @param resultListener
	 */
	public static void showExistOrderDialog(Order order,
			PayResultListener resultListener, Context context) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle(LifeServiceStringIds.pay_title);

		// PayType.Pay shows the order's amount read-only. No validate listener, button gating or
		// dismiss listener is set, so the button is usable at once.
		PayDialogView contentView = new PayDialogView(context, order,
				PayType.Pay);
		dialog.setContentView(contentView);
		dialog.setCloseButtonVisibility(View.VISIBLE);
		dialog.setCloseButtonListener(new ExistOrderCancelClickListener(dialog));

		dialog.setOkButton(LifeServiceStringIds.pay_exist_order,
				new ExistOrderPayClickListener(resultListener, order, dialog,
						context));
		dialog.show();
	}

}
