/*
 * Holds one numeric openId for an IM account.
 */
package com.uc.searchbox.engine.dto.service;

import java.io.Serializable;

public class IMAccount implements Serializable{
	
	private static final long serialVersionUID = 276142935535473358L;
	
	public long openId;

}
