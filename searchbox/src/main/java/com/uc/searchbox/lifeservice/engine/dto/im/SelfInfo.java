/*
 * Serializable bean holding one private boolean, serviceProvider, read and written through its
 * accessor pair; it is false until set.
 */
package com.uc.searchbox.lifeservice.engine.dto.im;

import java.io.Serializable;

public class SelfInfo implements Serializable{

	
	private static final long serialVersionUID = 7181619368447174371L;
	
	private boolean serviceProvider;

	public boolean isServiceProvider() {
		return serviceProvider;
	}

	public void setServiceProvider(boolean serviceProvider) {
		this.serviceProvider = serviceProvider;
	}
	

	
	

}
