/*
 * Plain record of one card action with nullable fields: an id, the card's id and name, a card
 * type, an operation type, an action type and text, a count and a creation time. It is filled
 * through the full constructor or the setters and read back through the getters.
 */
package com.uc.searchbox.db.model;

/**
 * One recorded card action, uploaded in batches as JSON.
 */
public class CardMessage {

    private Long id;
    /**
     * cardId is a String here, and the record's own key is the separate Long id.
     */
    private String cardId;
    private String cardName;
    private Integer cardType;
    /**
     * Unlike Card, whose opType is an Integer ordinal, this opType is a String.
     */
    private String opType;
    private Integer actionType;
    private String action;
    private Integer count;
    /**
     * createTime is kept as a String, not a number, so no conversion happens here.
     */
    private String createTime;

    public CardMessage() {
    }

    /**
     * Arguments map one to one onto the fields in declaration order, with nothing validated or
     * defaulted.
     */
    public CardMessage(Long id, String cardId, String cardName, Integer cardType, String opType, Integer actionType,
            String action, Integer count, String createTime) {
        this.id = id;
        this.cardId = cardId;
        this.cardName = cardName;
        this.cardType = cardType;
        this.opType = opType;
        this.actionType = actionType;
        this.action = action;
        this.count = count;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
