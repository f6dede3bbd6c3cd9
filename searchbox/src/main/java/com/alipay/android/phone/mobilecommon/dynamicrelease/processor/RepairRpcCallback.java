/*
 * Supplies the RPC gateway URL, read on each call from the processor's preferences under
 * "GatewayUrl", with the built-in default when that key is absent.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcFactory;

final class RepairRpcCallback implements RpcFactory.Config {
	final DynamicReleaseProcessor processor;

	RepairRpcCallback(DynamicReleaseProcessor processor) {
		this.processor = processor;
	}

	public String getUrl() {
		return processor.context.getSharedPreferences(DynamicReleaseProcessor.SP_NAME, Context.MODE_PRIVATE)
				.getString("GatewayUrl", "http://mobilegw.example/mgw.htm");
	}
}
