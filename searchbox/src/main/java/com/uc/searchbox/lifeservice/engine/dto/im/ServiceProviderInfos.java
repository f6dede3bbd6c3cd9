/*
 * Serializable bundle about a service provider: userInfo flags as a ServiceProvider, a list of
 * Service entries, an int orderTotal, a float reviewStar and a SelfInfo. Each private field has a
 * getter and setter that pass references through unchanged, so getService returns the stored list
 * itself. Unset object fields stay null and the numbers start at 0.
 */
package com.uc.searchbox.lifeservice.engine.dto.im;

import com.uc.searchbox.lifeservice.engine.dto.service.Service;

import java.io.Serializable;
import java.util.List;

public class ServiceProviderInfos implements Serializable {

	private static final long serialVersionUID = 654991306927418635L;

	private ServiceProvider userInfo;
	
	private List<Service> service;
	
	private int  orderTotal ;
	
	private float reviewStar;
	
	private SelfInfo selfInfo;

	public ServiceProvider getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(ServiceProvider userInfo) {
		this.userInfo = userInfo;
	}

	public List<Service> getService() {
		return service;
	}

	public void setService(List<Service> service) {
		this.service = service;
	}

	public int getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(int orderTotal) {
		this.orderTotal = orderTotal;
	}

	public float getReviewStar() {
		return reviewStar;
	}

	public void setReviewStar(float reviewStar) {
		this.reviewStar = reviewStar;
	}

	public SelfInfo getSelfInfo() {
		return selfInfo;
	}

	public void setSelfInfo(SelfInfo selfInfo) {
		this.selfInfo = selfInfo;
	}
}
