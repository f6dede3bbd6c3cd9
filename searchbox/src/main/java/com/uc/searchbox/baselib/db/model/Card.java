/*
 * Card is a database record of a card, and it is passed between Android components through a
 * Parcel. opType and status are stored as boxed Integers. isDismissed and isNew compare them
 * against the ordinals of the nested CardOpType and CardStatus enums. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so the two must always change
 * together.
 */
package com.uc.searchbox.baselib.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Card implements Parcelable{
    /**
     * Android looks up this static CREATOR field to rebuild Card objects from a Parcel.
     */
    public static final Creator<Card> CREATOR = new CardCreator();
    private Long id;
    private String name;
    private String icon;
    private Float score;
    private Integer opType;
    private Integer status;
    private String content;
    private Long createTime;

    public Card() {
    }

    public Card(Long id, String name, String icon, Float score, Integer opType, Integer status, String content, Long createTime) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.score = score;
        this.opType = opType;
        this.status = status;
        this.content = content;
        this.createTime = createTime;
    }

    /**
     * Takes the same fields as the previous constructor but with id as the last argument, so
     * callers must match this order.
     */
    public Card(String name, String icon, Float score, Integer opType, Integer status, String content, Long createTime, Long id) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.score = score;
        this.opType = opType;
        this.status = status;
        this.content = content;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Integer getOpType() {
        return opType;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public boolean isDismissed() {
        // getOpType() is unboxed for the comparison, so a card whose opType is null throws
        // NullPointerException here; for example, opType 3 matches DISMISSED.
        return getOpType() == CardOpType.DISMISSED.ordinal();
    }

    public boolean isNew() {
        // Like isDismissed, this unboxes status, so a null status throws NullPointerException;
        // status 1 counts as NEW.
        return getStatus() == CardStatus.NEW.ordinal();
    }

    /**
     * Primitive reads mean every boxed field comes back non-null. If this read order drifts from
     * writeToParcel, later fields receive the wrong values.
     */
    protected Card(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.icon = in.readString();
        this.score = in.readFloat();
        this.opType = in.readInt();
        this.status = in.readInt();
        this.content = in.readString();
        this.createTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong, writeFloat and writeInt unbox their arguments, so id, score, opType, status
        // and createTime must all be non-null before a card is parcelled.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeFloat(score);
        dest.writeInt(this.opType);
        dest.writeInt(this.status);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
    }

    /**
     * 定义卡片操作的类型
     * FIXED： 定死的不能被用户删除的卡片
     * NON_DISMISSED：可以被操作，但是没有被用户删除的卡片
     * SHOW：上一次拉去卡片信息后，当前显示的卡片的状态
     * DISMISSED：被用户删除的卡片
     */
    public enum CardOpType {
        /**
         * Each constant's ordinal equals its constructor value (FIXED 0 through DISMISSED 3). Card
         * compares against ordinal(), not the opType field, so reordering these constants changes
         * how stored values are read.
         */
        FIXED(0), NON_DISMISSED(1),SHOW(2),DISMISSED(3);

        private int opType;

        CardOpType(int opType) {
            this.opType = opType;
        }

        /**
         * Falls back to SHOW for any out-of-range index: get(-1) or get(7) returns SHOW, while
         * get(3) returns DISMISSED.
         */
        public static CardOpType get(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                return SHOW;
            }
            return values()[ordinal];
        }
    }

    /**
     * 卡片的状态
     * NORMAL:  旧的卡片内容，在上次请求接口添加与更新的。
     * NEW: 新的卡片内容，这次刚拉取到的接口，已经更新到数据库，但是还没有显示到“添加”界面的卡片
     */
    public enum  CardStatus {
        /**
         * NORMAL has ordinal 0 and NEW has ordinal 1, which are the values isNew compares against.
         */
        NORMAL(0), NEW(1);

        private int cardStatus;
        CardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        /**
         * Unlike CardOpType.get, an out-of-range index such as 2 returns null, so callers must
         * check for null.
         */
        public static CardStatus get(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                return null;
            }
            return values()[ordinal];
        }
    }
}
