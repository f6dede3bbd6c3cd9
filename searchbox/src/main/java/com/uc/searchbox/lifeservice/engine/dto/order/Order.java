/*
 * Holds one order with buyer and service-provider identities, content, a long amount, status, a
 * Schedule of stage flags and several long timestamps. Equality and hashing use only orderId, so
 * two copies of the same order compare equal whatever their other fields hold. For speech orders,
 * content holds JSON that getSpeech parses on its first call and keeps in the private speech
 * field.
 */
package com.uc.searchbox.lifeservice.engine.dto.order;

import com.uc.searchbox.baselib.task.JsonHelper;

import java.io.Serializable;

/**
 * 订单Dto
 */
public class Order implements Serializable, Cloneable {

    /**
     * 空订单
     */
    public static final Order EMPTY = new Order();

    /**
     * 订单类型：普通、话音
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SPEECH = 2;

    /**
     * actorType 操作人类型：买家、卖家
     */
    public static final int ACTOR_TYPE_BUYER = 1;
    public static final int ACTOR_TYPE_SELLER = 2;

    private static final long serialVersionUID = -1454553987366002915L;

    /**
     * 订单id
     */
    public long orderId;

    /**
     * 下单用户id
     */
    public long userId;

    /**
     * 下单用户名或昵称
     */
    public String userName;

    /**
     * 下单用户头像链接
     */
    public String userImg;

    /**
     * 服务商户id
     */
    public long spId;

    /**
     * 服务商户名
     */
    public String spName;

    /**
     * 服务商户头像
     */
    public String spImg;

    /**
     * 服务id
     */
    public String serviceId;

    /**
     * 订单内容，话音订单时是一个Json{@link Speech}
     */
    public String content;

    /**
     * 订单总价
     */
    public long amount;

    /**
     * 订单状态
     */
    public int status;

    /**
     * 订单时间轴
     */
    public Schedule schedule;

    /**
     * Stage flags for the order timeline, each an independent boolean, so any combination can be
     * set and nothing here enforces their order.
     */
    public static class Schedule implements Serializable {

        private static final long serialVersionUID = 1987892510738930827L;
        public boolean isCreated;
        public boolean isReplied;
        public boolean isConfirmed;
        public boolean isPaid;
        public boolean isCommented;
    }

    /**
     * 支付时间
     */
    public long paidTime;

    /**
     * 关闭时间
     */
    public long closeTime;

    /**
     * 删除时间
     */
    public long deleteTime;

    /**
     * 下单时间
     */
    public long createTime;

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 订单类型
     */
    public int orderType;

    /**
     * 可否给商家评价，1 表示可以
     */
    private int couldComment;

    /**
     * 订单话音信息
     */
    public static class Speech implements Serializable {

        /**
         * 序列化id
         */
        private static final long serialVersionUID = 1467585510441353462L;

        /**
         * 语音链接
         */
        public String url;

        /**
         * 语音时长
         */
        public int time;
    }

    /**
     * 获取订单话音信息
     *
     * @return Speech
     */
    public Speech getSpeech() {
        // The result is cached in speech after the first call, so later changes to content or
        // orderType do not change what getSpeech returns.
        if (speech == null) {
            if (orderType == TYPE_SPEECH) {
                speech = JsonHelper.getInstance().fromJson(content, Speech.class);
            } else {
                // Any other orderType, including the default 0, gets an empty Speech with null url
                // and time 0 rather than null.
                speech = new Speech();
            }
        }
        return speech;
    }

    @Override public Order clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares this order's Schedule and any
        // cached Speech.
        return (Order) super.clone();
    }

    /**
     * 是否可以评价
     *
     * @return boolean
     */
    public boolean couldComment() {
        return couldComment == 1;
    }

    @Override public boolean equals(Object o) {
        // Any Order with the same orderId is equal, e.g. two orders with id 42 but different
        // status; non-Order arguments go to Object.equals.
        return o == this || (o instanceof Order ? ((Order) o).orderId == orderId : super.equals(o));
    }

    @Override public int hashCode() {
        // Hash from orderId alone, matching equals; for id 42 this gives 42.
        return Long.valueOf(orderId).hashCode();
    }

    @Override public String toString() {
        return JsonHelper.getInstance().toJson(this);
    }

    private Speech speech;
}
