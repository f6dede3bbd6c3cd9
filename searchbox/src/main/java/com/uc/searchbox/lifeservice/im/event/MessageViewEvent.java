/*
 * Event describing a message view: the message or messages concerned, source and message type,
 * provider and inner-user flags, visibility, current and previous size, a timestamp, a layout mode
 * and a status. Everything except the result code is set through setters after construction, and
 * sourceType, width and oldWidth have setters only.
 */
package com.uc.searchbox.lifeservice.im.event;

import com.uc.searchbox.event.BaseEvent;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;

import java.util.List;

public class MessageViewEvent extends BaseEvent {
    private int sourceType;
    private int messageType;
    private boolean serviceProvider;
    private boolean innerUser;
    /**
     * visible and hidden are separate flags, and nothing in this class keeps them opposite.
     */
    private boolean visible;
    private boolean hidden;

    /**
     * Set independently of systemMessage; this class does not link the two.
     */
    private List<SystemMessage> systemMessages;

    private SystemMessage systemMessage;
    /**
     * Current size; only height can be read back.
     */
    private int width;
    private int height;
    /**
     * Size before the change; oldHeight is read back through getFullHeight.
     */
    private int oldWidth;
    private int oldHeight;

    /**
     * Stays -1 until setTimestamp is called.
     */
    private long timestamp = -1;

    /**
     * Stays 1 unless setLayoutMode changes it, while status starts at 0.
     */
    private int layoutMode = 1;
    private int status;

    public MessageViewEvent(int returnCode) {
        super(returnCode);
    }

    public List<SystemMessage> getSystemMessages() {
        return systemMessages;
    }

    public void setSystemMessages(List<SystemMessage> systemMessages) {
        this.systemMessages = systemMessages;
    }

    public SystemMessage getSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(SystemMessage systemMessage) {
        this.systemMessage = systemMessage;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOldWidth(int oldWidth) {
        this.oldWidth = oldWidth;
    }

    public void setOldHeight(int oldHeight) {
        this.oldHeight = oldHeight;
    }

    /**
     * The height before the change: the full height when the keyboard or a panel has just taken
     * space from the layout.
     */
    public int getFullHeight() {
        return oldHeight;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(boolean serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setInnerUser(boolean innerUser) {
        this.innerUser = innerUser;
    }

    public boolean isInnerUser() {
        return innerUser;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
