/*
 * Serializable card record whose opType and cardState hold the ordinals of the nested CardOpType
 * and CardStatus enums, which isDismissed, isPlaceHolder and isNew test against. Equality and hash
 * codes ignore id and content. Placeholder cards are keyed by serverType plus name and every other
 * card by serverType alone, so two non-placeholder cards of one serverType collapse to one entry
 * in a hashed set.
 */
package com.uc.searchbox.db.model;

import java.io.Serializable;

public class Card implements Serializable {

    private static final long serialVersionUID = -5191718635263421378L;

    protected Long id;
    protected String name;
    protected String serverType;
    protected Float cardOrder;
    protected Integer opType;// 显示删除等操作
    protected Integer cardState;// 是否最新
    protected String content;
    protected Long initVersionCode;// 第一次记录的版本号

    public Card() {
    }

    public Card(Long id) {
        this.id = id;
    }

    public Card(Long id, String name, String serverType, Float cardOrder, Integer opType, Integer cardState,
            String content, Long initVersionCode) {
        this.id = id;
        this.name = name;
        this.serverType = serverType;
        this.cardOrder = cardOrder;
        this.opType = opType;
        this.cardState = cardState;
        this.content = content;
        this.initVersionCode = initVersionCode;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public Float getCardOrder() {
        return cardOrder;
    }

    public void setCardOrder(Float cardOrder) {
        this.cardOrder = cardOrder;
    }

    public Integer getOpType() {
        return opType;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public Integer getCardState() {
        return cardState;
    }

    public void setCardState(Integer cardState) {
        this.cardState = cardState;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getInitVersionCode() {
        return initVersionCode;
    }

    public void setInitVersionCode(Long initVersionCode) {
        this.initVersionCode = initVersionCode;
    }

    public boolean isDismissed() {
        // Unboxes opType for the comparison, so a null opType throws NullPointerException;
        // isPlaceHolder has the same requirement, and because equals and hashCode call it, a card
        // must have opType set before it is compared or put in a hashed collection.
        return getOpType() == CardOpType.DISMISSED.ordinal();
    }

    public boolean isPlaceHolder() {
        return getOpType() == CardOpType.PLACEHOLDER.ordinal();
    }

    public boolean isNew() {
        // Same unboxing rule for cardState: it must be non-null here.
        return getCardState() == CardStatus.NEW.ordinal();
    }

    /**
     * Leaves id null, so a card built this way has no id until setId is called.
     */
    public Card(String name, String serverType, Float cardOrder, Integer opType, Integer cardState, String content,
            Long initVersionCode, Long versionCode) {
        this.name = name;
        this.serverType = serverType;
        this.cardOrder = cardOrder;
        this.opType = opType;
        this.cardState = cardState;
        this.content = content;
        this.initVersionCode = initVersionCode;

    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Card)) {
            return false;
        }
        Card other = (Card) o;
        // Compares through Integer.equals, so a null opType on the other card simply counts as not
        // a placeholder instead of throwing.
        boolean otherPlaceHolder = Integer.valueOf(CardOpType.PLACEHOLDER.ordinal()).equals(other.getOpType());
        // Which branch runs depends only on this card's opType; a placeholder never equals a non-placeholder.
        if (isPlaceHolder()) {
            return otherPlaceHolder && this.serverType != null && this.serverType.equals(other.getServerType())
                    && this.name != null && this.name.equals(other.getName());
        } else {
            // Names are ignored here: two non-placeholder cards with serverType "news" and
            // different names are equal, while a null serverType on this card makes the result
            // false.
            return !otherPlaceHolder && this.serverType != null && this.serverType.equals(other.getServerType());
        }

    }

    @Override
    public int hashCode() {
        int result = 0;
        // Mirrors equals so that equal cards hash alike: a placeholder with serverType hash 5 and
        // name hash 2 gives 31*5+2 = 157, and a non-placeholder gives just 5.
        if (isPlaceHolder()) {
            result = this.serverType != null ? this.serverType.hashCode() : 0;
            if (this.name != null) {
                result = 31 * result + this.name.hashCode();
            }
        } else {
            result = this.serverType != null ? this.serverType.hashCode() : 0;
        }
        return result;
    }

    public enum CardOpType {
        FIXED(0),
        NON_DISMISSED(1),// 用户不可关闭的卡片
        SHOW(2), // 显示
        DISMISSED(3), // 不显示
        PLACEHOLDER(4); // 占位卡片

        /**
         * Each constant's value equals its ordinal, which get relies on when it indexes values()
         * directly.
         */
        private int opType;

        private CardOpType(int opType) {
            this.opType = opType;
        }

        /**
         * Maps a stored ordinal back to a constant; out-of-range input such as -1 or 7 falls back
         * to SHOW, while 3 gives DISMISSED.
         */
        public static CardOpType get(int opType) {
            if (opType < 0 || opType >= CardOpType.values().length) {
                return SHOW;
            }

            return CardOpType.values()[opType];
        }
    }

    public enum CardStatus {
        NORMAL(0),// 默认
        NEW(1),// 新卡片
        ;

        private int cardStatus;

        private CardStatus(int opType) {
            this.cardStatus = opType;
        }

        /**
         * Unlike CardOpType.get, returns null for out-of-range input: get(1) is NEW and get(2) is
         * null.
         */
        public static CardStatus get(int state) {
            if (state < 0 || state >= CardStatus.values().length) {
                return null;
            }

            return CardStatus.values()[state];
        }
    }

}
