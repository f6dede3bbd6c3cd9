/*
 * Serializable record for one item referenced from a Block's local field. Item, shop, coupon and
 * brand ids are longs, and title, picture, distance, address and click link are strings. It also
 * has an int sales count, and both the real and the original price are floats.
 */
package com.uc.searchbox.lifeservice.engine.dto.vicinity;

import java.io.Serializable;

public class Local implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 5676121018074961259L;

    /**
     * 活动id
     */
    public long item_id;

    /**
     * 图片链接
     */
    public String pic;

    /**
     * 总销量
     */
    public int totalsold;

    /**
     * 距离
     */
    public String distance;

    /**
     * 精简地址
     */
    public String brief_address;

    /**
     * 商家id
     */
    public long poiid;

    /**
     * 活动标题
     */
    public String title;

    /**
     * 商家名称
     */
    public String poiname;

    /**
     * 活动地址
     */
    public String click_url;

    /**
     * 活动价格
     */
    public float real_price;

    /**
     * 优惠券id
     */
    public long coupon_id;

    /**
     * 品牌id
     */
    public long brand_id;

    /**
     * 活动原始价格
     */
    public float original_price;
}
