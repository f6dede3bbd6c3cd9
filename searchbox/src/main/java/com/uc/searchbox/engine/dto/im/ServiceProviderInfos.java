/*
 * Combines a user's profile with provider data. userInfo carries the flags, service lists the
 * offered services, orderTotal and reviewStar give the order count and star rating, and selfInfo
 * holds ordinary-user info.
 */
package com.uc.searchbox.engine.dto.im;

import com.uc.searchbox.engine.dto.service.Service;

import java.io.Serializable;
import java.util.List;

public class ServiceProviderInfos implements Serializable {

	private static final long serialVersionUID = 654991306927418635L;

	private ServiceProvider userInfo;
	/**
	 * service and selfInfo are references that stay null when unset, so callers must check them
	 * before iterating or reading.
	 */
	private List<Service> service;  //被服务者提供的服务列表,如果为普通用户则该属性为空
	/**
	 * As primitives, orderTotal and reviewStar cannot be null; unset they read 0 and 0.0f. A zero
	 * alone cannot tell a non-provider from a provider with no orders.
	 */
	private int orderTotal; //如果为服务被服务者,则该属性代表服务订单数量,否则属性为空
	private float reviewStar; //如果为服务被服务者,则该属性代表好评星数,否则属性为空
	private SelfInfo selfInfo;  //普通用户选取的服务,如果当前用户为服务者,该属性为空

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
