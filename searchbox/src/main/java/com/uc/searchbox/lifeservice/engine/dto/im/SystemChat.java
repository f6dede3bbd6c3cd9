/*
 * Serializable summary of one system chat: subId, subTitle, subLogo, msgNum, createTime,
 * subContent and lastMsg as a SystemChatMessageInfo. Each field is private behind a plain getter
 * and setter that pass values in and out unchanged. SystemChatList holds these in its list.
 */
package com.uc.searchbox.lifeservice.engine.dto.im;

import java.io.Serializable;

public class SystemChat implements Serializable{

    private static final long serialVersionUID = 1399251241590923167L;
    
    private long subId;
    
    private String subTitle;
    
    private String subLogo;
    
    /**
     * An int that starts at 0; no accessor bounds it, so any value set is stored as is.
     */
    private int msgNum;
    
    private long createTime;
    
    private String subContent;
    
    /**
     * A reference to a SystemChatMessageInfo, the same element type that SystemChatMessageList
     * carries in its list.
     */
    private SystemChatMessageInfo lastMsg;

    public long getSubId() {
        return subId;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubLogo() {
        return subLogo;
    }

    public void setSubLogo(String subLogo) {
        this.subLogo = subLogo;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public SystemChatMessageInfo getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(SystemChatMessageInfo lastMsg) {
        this.lastMsg = lastMsg;
    }
    
    
    
}
