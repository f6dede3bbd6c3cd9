/*
 * Provider-side user info with two flags, serviceProvider and innerUser. Each is false until its
 * setter runs or deserialization fills it. The same serviceProvider flag also appears on SelfInfo.
 */
package com.uc.searchbox.engine.dto.im;

import java.io.Serializable;

/**
 * 服务者用户信息
 *
 */
public class ServiceProvider implements Serializable {

	private static final long serialVersionUID = -8507710268679631850L;

	private boolean serviceProvider; //是否是服务被服务者
	private boolean innerUser;	  //是否是内部用户

	public boolean isServiceProvider() {
		return serviceProvider;
	}

	public void setServiceProvider(boolean serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	public boolean isInnerUser() {
		return innerUser;
	}

	public void setInnerUser(boolean innerUser) {
		this.innerUser = innerUser;
	}
}
