/*
 * Bean of five strings: a source id, a verification string, and the picture, title and id of a
 * service. Each field is read and written only through its getter and setter, which do no checks,
 * so any of them may be null.
 */
package com.uc.searchbox.engine.dto.im;

import java.io.Serializable;

public class ProvideService implements Serializable {

	private static final long serialVersionUID = -1214790844859584764L;

	private String sourceId;	  //故事ID
	private String verificationInfo;  //验证串
	private String servicePic; //右上角服务展示图
	private String serviceTitle;   //右上角服务标题
	private String serviceId;  //服务id

	/**
	 * Each accessor stores or returns the reference exactly as given, without copying or
	 * validating it.
	 */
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
