/*
 * Plain holder for one push event row: an id, the message id, the channel, an event type, three
 * integer markers and a numeric creation time. PushMessageDao builds it with the full constructor
 * when reading a row, and reads it back through the getters when writing one.
 */
package com.uc.searchbox.db.model;

/**
 * One recorded push event (type 1 arrived, 2 opened, 3 shown), uploaded in batches as JSON.
 */
public class PushMessage {

    private Long id;
    private String msgId;
    private Integer smPushChannel;
    private Integer type;
    private Integer arrived;
    private Integer show;
    private Integer read;
    /**
     * createTime is a Long, unlike CardMessage's String createTime, and maps to an INTEGER column.
     */
    private Long createTime;

    public PushMessage() {
    }

    /**
     * Argument order matches PushMessageDao's column order. Reordering parameters would silently
     * put one column's value into another field of the same type.
     */
    public PushMessage(Long id, String msgId, Integer smPushChannel, Integer type, Integer arrived, Integer show,
            Integer read, Long createTime) {
        this.id = id;
        this.msgId = msgId;
        this.smPushChannel = smPushChannel;
        this.type = type;
        this.arrived = arrived;
        this.show = show;
        this.read = read;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Integer getSmPushChannel() {
        return smPushChannel;
    }

    public void setSmPushChannel(Integer smPushChannel) {
        this.smPushChannel = smPushChannel;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getArrived() {
        return arrived;
    }

    public void setArrived(Integer arrived) {
        this.arrived = arrived;
    }

    public Integer getShow() {
        return show;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
