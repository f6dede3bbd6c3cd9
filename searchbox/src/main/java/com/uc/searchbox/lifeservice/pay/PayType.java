package com.uc.searchbox.lifeservice.pay;

public enum PayType {
	/**
	 * 补录
	 */
	Collect,

	/**
	 * 发射
	 */
	Laucher,

	/**
	 * 支付
	 */
	Pay;
}
