/*
 * One service listing with its provider, pricing and discount, location, review and order counts,
 * favorite state and tags, plus status constants. copy overwrites this instance's fields from
 * another Service, sharing lists and strings by reference instead of duplicating them.
 * thumbnailStatus starts at -99 and copy leaves it untouched, so a locally set value survives a
 * copy.
 */
package com.uc.searchbox.engine.dto.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Service implements Serializable {

	private static final long serialVersionUID = 3079760123130087983L;
//	服务提供者ID
	public long uid;
//	服务提供人名称
	public String serviceProvider;
//	服务提供人logo
	public String headImg;
//	服务提供者电话
	public String servicePhone;
//	服务描述
	public String serviceContent;
//	服务标题
	public String serviceTitle;
//	服务ID
	public String serviceId;
//	服务图片(String)
	public ArrayList<String> servicePicList;
//	服务价格
	public String servicePrice;
//	是否开放服务
	public boolean serviceOpen;
//	服务曝光(是否推荐)
	public boolean serviceExposure;
//	启用折扣:true:启用 false:未启用 
	public boolean discount;
//	折扣价格
	public String discountPrice;
//	折扣截止时间
	public long discountEndTime;
//	认证信息
	public String verificationInfo;
//	审核时间
	public String auditTime;
//	组织内所有服务随机序列
	public String sourceId;
//	distance
	public String distance;
//	所在城市的code
	public String cityCode;
//	所在城市
	public String city;
//	服务分类
	public String category;
//	评论总数
	public String reviewTotal;
//	评论星级
	public String reviewStar;
//	订单总数
	public String orderTotal;
//	gps_lat 中心坐标纬度
	public double gpsLat;
//	gps_lon 中心坐标经度
	public double gpsLon;
//	服务创建时间
	public long createTime;
//	服务状态
	public int status;
//	是否已收藏
	public boolean isFavo;
//	收藏表id
	public long favoId;
//	收藏时间
	public long favoTime;
//	服务地址
	public String address;
//	服务地址别名
	public String addressAlias;
//	访问总量
	public int visitTotal;
//	标签
	public List<Tag> tag; 
	
//	图片状态,默认状态是-99
	public int thumbnailStatus = -99;
	

	/**
	 * Copies every instance field except uid and thumbnailStatus; the argument must not be null,
	 * because the first read would throw NullPointerException.
	 */
	public void copy(Service service){
		orderTotal = service.orderTotal;
		discountEndTime = service.discountEndTime;
		discountPrice = service.discountPrice;
		verificationInfo = service.verificationInfo;
		gpsLon = service.gpsLon;
		reviewTotal = service.reviewTotal;
		discount = service.discount;
		city = service.city;
		cityCode = service.cityCode;
		sourceId = service.sourceId;
		serviceContent = service.serviceContent;
		category = service.category;
		serviceTitle = service.serviceTitle;
		headImg = service.headImg;
		serviceId = service.serviceId;
		auditTime = service.auditTime;
		gpsLat = service.gpsLat;
		// servicePicList and tag are assigned by reference, so changing either list afterwards
		// changes it in both services.
		servicePicList = service.servicePicList;
		reviewStar = service.reviewStar;
		servicePhone = service.servicePhone;
		servicePrice = service.servicePrice;
		serviceProvider = service.serviceProvider;
		status = service.status;
		serviceExposure = service.serviceExposure;
		createTime = service.createTime;
		serviceOpen = service.serviceOpen;
		visitTotal = service.visitTotal;
		tag = service.tag;
		distance = service.distance;
		address = service.address;
		addressAlias = service.addressAlias;
		favoTime = service.favoTime;
		isFavo = service.isFavo;
		favoId = service.favoId;
	}
	
//	1:审核中
	public static final int STATUS_WAITING_VERIFICATION = 1;
//	2:认证不通过
	public static final int STATUS_VERIFICATION_FAIL = 2;
//	3:认证通过
	public static final int STATUS_VERIFICATION_PASS = 3;
	/**
	 * Values 4 and 5 mark a service taken offline by its owner or by an administrator, following
	 * codes 1 to 3 above.
	 */
	public static final int STATUS_OFFLINE_BY_USER = 4;
	public static final int STATUS_OFFLINE_BY_ADMIN = 5;
}
