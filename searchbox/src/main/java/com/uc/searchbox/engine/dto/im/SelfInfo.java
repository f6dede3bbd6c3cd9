/*
 * Ordinary-user info holding a single serviceProvider flag, which is false until its setter runs
 * or deserialization fills it.
 */
package com.uc.searchbox.engine.dto.im;

import java.io.Serializable;

/**
 * 普通用户信息
 */
public class SelfInfo implements Serializable {

	private static final long serialVersionUID = 7181619368447174371L;

	private boolean serviceProvider;

	public boolean isServiceProvider() {
		return serviceProvider;
	}

	public void setServiceProvider(boolean serviceProvider) {
		this.serviceProvider = serviceProvider;
	}
}
