/*
 * Payment payload whose JSON keys are pinned by SerializedName, so renaming the Java fields keeps
 * the wire names orderInfo and qrCod.
 */
package com.uc.searchbox.engine.dto.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayInfo implements Serializable{	
	
	private static final long serialVersionUID = -124471471404756147L;
	@SerializedName("orderInfo")
	public String orderInfo;
	@SerializedName("qrCod")
	public boolean qrCod;
}
