/*
 * Holds a single content string for one hot service entry.
 */
package com.uc.searchbox.engine.dto.service;

import java.io.Serializable;

public class HotService implements Serializable{
	
	private static final long serialVersionUID = -4533526999809830646L;
	
	public String content;

}
