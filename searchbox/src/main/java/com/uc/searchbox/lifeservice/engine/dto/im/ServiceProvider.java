/*
 * Serializable bean with two private booleans, serviceProvider and innerUser, each behind a getter
 * and setter that store the value as given. Both start false, and ServiceProviderInfos carries one
 * of these as userInfo.
 */
package com.uc.searchbox.lifeservice.engine.dto.im;

import java.io.Serializable;

public class ServiceProvider implements Serializable{
	
	private static final long serialVersionUID = -8507710268679631850L;

	private boolean serviceProvider;
	
	private boolean innerUser;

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
