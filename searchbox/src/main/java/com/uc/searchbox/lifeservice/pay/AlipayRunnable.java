/*
 * Runs one Alipay payment on a worker thread and posts the raw result, together with its listener,
 * to PayHelper's shared handler for parsing.
 */
package com.uc.searchbox.lifeservice.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayRunnable implements Runnable {
	final Context context;
	final String orderString;
	final PayResultListener resultListener;

	AlipayRunnable(Context context, String orderString,
			PayResultListener resultListener) {
		this.context = context;
		this.orderString = orderString;
		this.resultListener = resultListener;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask((Activity) context);
		String result = alipay.pay(orderString);

		Message msg = Message.obtain();
		// The listener rides in msg.obj so that PayResultHandler, which is shared by all payments,
		// can route each result back to its own caller.
		msg.obj = resultListener;
		Bundle bundle = new Bundle();
		bundle.putCharSequence("result", result);
		msg.setData(bundle);
		PayHelper.mHandler.sendMessage(msg);
	}
}
