package com.uc.searchbox.lifeservice.pay;

import com.uc.searchbox.baselib.task.TaskError;

/**
 * 支付回调接口
 * 
 *
 */
public interface PayResultListener {
	/**
	 * 成功
	 */
	public void onPaid();

	/**
	 * 失败
	 * 
	 * @param error
	 */
	public void onPayFailed(TaskError error);
}
