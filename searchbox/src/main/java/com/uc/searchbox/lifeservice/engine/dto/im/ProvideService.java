/*
 * Serializable bean of five string fields for a service: sourceId, verificationInfo, servicePic,
 * serviceTitle and serviceId. Each field is private with a plain getter and setter that store and
 * return the reference as given, with no checks. Null is therefore accepted and returned
 * unchanged, and every field starts null.
 */
package com.uc.searchbox.lifeservice.engine.dto.im;

import java.io.Serializable;

public class ProvideService implements Serializable{

	private static final long serialVersionUID = -1214790844859584764L;
	
	private String sourceId;
	
	private String verificationInfo;
	
	private String servicePic;
	
	private String serviceTitle;
	
	private String serviceId;

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getVerificationInfo() {
		return verificationInfo;
	}

	public void setVerificationInfo(String verificationInfo) {
		this.verificationInfo = verificationInfo;
	}

	public String getServicePic() {
		return servicePic;
	}

	public void setServicePic(String servicePic) {
		this.servicePic = servicePic;
	}

	public String getServiceTitle() {
		return serviceTitle;
	}

	public void setServiceTitle(String serviceTitle) {
		this.serviceTitle = serviceTitle;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}


}
