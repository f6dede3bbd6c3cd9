/*
 * Plain serializable holder for one home-page order summary entry. Its public fields carry type,
 * titles, link, a pending count and two icon strings, and its only behavior is toString.
 */
package com.uc.searchbox.lifeservice.engine.dto.order;

import com.uc.searchbox.baselib.task.JsonHelper;

import java.io.Serializable;

/**
 * 首页我的订单
 */
public class MyOrder implements Serializable {


    /**
     * 序列化id
     */
    private static final long serialVersionUID = 5545160859607992057L;

    /**
     * 订单类型
     */
    public int type;

    /**
     * 标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subTitle;

    /**
     * 跳转地址
     */
    public String link;

    /**
     * 订单待处理数
     */
    public int tip;

    /**
     * 左图标
     */
    public String iconLeft;

    /**
     * 右图标
     */
    public String iconRight;

    @Override
    public String toString() {
        // Delegates to the shared JsonHelper instance, so the text is whatever its toJson produces
        // for this object, not Object's class-and-hash form.
        return JsonHelper.getInstance().toJson(this);
    }
}
