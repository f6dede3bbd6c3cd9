/*
 * Holds one service listing in public fields for price, discount, location, review, status and
 * content data, with STATUS_* constants for verification and offline states. Prices, review star,
 * review total and order total are strings, while coordinates are doubles. The copy method
 * refreshes an existing instance in place from another one.
 */
package com.uc.searchbox.lifeservice.engine.dto.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务dto
 */
public class Service implements Serializable {

    /**
     * 等待验证的状态
     */
    public static final int STATUS_WAITING_VERIFICATION = 1;

    /**
     * 未通过验证的状态
     */
    public static final int STATUS_VERIFICATION_FAIL = 2;

    /**
     * 通过验证的状态
     */
    public static final int STATUS_VERIFICATION_PASS = 3;

    /**
     * 用户下线的状态
     */
    public static final int STATUS_OFFLINE_BY_USER = 4;

    /**
     * 管理员下线的状态
     */
    public static final int STATUS_OFFLINE_BY_ADMIN = 5;

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 3079760123130087983L;

    /**
     * 折扣之后的价格
     */
    public String discountPrice;

    /**
     * 距离
     */
    public String distance;

    /**
     * 返回的cid
     */
    public String category;

    public String sourceId;

    public String verificationInfo;

    /**
     * 服务图片列表
     */
    public ArrayList<String> servicePicList;

    /**
     * 评星
     */
    public String reviewStar;

    public String reviewTotal;

    /**
     * 本地使用，服务端没此字段
     */
    public int thumbnailStatus = -99;

    public long createTime;

    public int status;

    /**
     * 折扣截止时间
     */
    public long discountEndTime;

    public int visitTotal;

    /**
     * Not touched by copy, so an instance keeps its own uid after being refreshed from another
     * service.
     */
    public long uid;

    public String servicePrice;

    public String serviceTitle;

    public String cityCode;

    public String city;

    public String auditTime;

    public String serviceId;

    public String headImg;

    public String address;

    public String addressAlias;

    public boolean serviceOpen;

    /**
     * 折扣标志
     */
    public boolean discount;

    public boolean serviceExposure;

    public double gpsLon;

    public double gpsLat;

    public String orderTotal;

    public String serviceContent;

    public String servicePhone;

    /**
     * 服务商户名称
     */
    public String serviceProvider;

    public List<Tag> tag;

    /**
     * 从另一个服务对象复制字段（uid 与 thumbnailStatus 除外）
     * 
     * @param other 另外一个服务对象
     */
    public void copy(Service other) {
        // other must not be null; reading other.orderTotal here throws NullPointerException
        // otherwise.
        orderTotal = other.orderTotal;
        discountEndTime = other.discountEndTime;
        discountPrice = other.discountPrice;
        verificationInfo = other.verificationInfo;
        gpsLon = other.gpsLon;
        reviewTotal = other.reviewTotal;
        discount = other.discount;
        city = other.city;
        cityCode = other.cityCode;
        sourceId = other.sourceId;
        serviceContent = other.serviceContent;
        category = other.category;
        serviceTitle = other.serviceTitle;
        headImg = other.headImg;
        serviceId = other.serviceId;
        auditTime = other.auditTime;
        gpsLat = other.gpsLat;
        // Assigned by reference, so after copy both services share one picture list and a change
        // made through either is seen by the other.
        servicePicList = other.servicePicList;
        reviewStar = other.reviewStar;
        servicePhone = other.servicePhone;
        servicePrice = other.servicePrice;
        serviceProvider = other.serviceProvider;
        status = other.status;
        serviceExposure = other.serviceExposure;
        createTime = other.createTime;
        serviceOpen = other.serviceOpen;
        visitTotal = other.visitTotal;
        // The tag list is likewise shared, not duplicated.
        tag = other.tag;
        distance = other.distance;
        address = other.address;
        addressAlias = other.addressAlias;
    }
}
