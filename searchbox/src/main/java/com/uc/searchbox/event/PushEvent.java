/*
 * Fields are public and are also filled by the constructor. Several getters return fields under
 * other names: getId returns msgId, and both getMsg and getPushType return smType.
 */
package com.uc.searchbox.event;

/**
 * A push message, as the push JSON carries it (read by Gson).
 */
public class PushEvent {

    public String msgId;
    public String smType;
    public String url;
    public String title;
    public String text;
    public String ticker;
    public String img;
    public String card_name;
    public int strength;
    public int entityId;
    public int smPushChannel;
    public int local;
    public int inApp;
    public int id;
    public int type;
    // seconds
    public long expireTime;
    public long smTime;

    /**
     * Sets only the display fields and strength; ids, channel, times and flags keep their zero or
     * null defaults.
     */
    public PushEvent(String smType, String url, String text, String ticker, String title, int strength, String img) {
        this.smType = smType;
        this.url = url;
        this.text = text;
        this.ticker = ticker;
        this.title = title;
        this.strength = strength;
        this.img = img;
    }

    /**
     * Returns the string msgId, not the int id field.
     */
    public String getId() {
        return msgId;
    }

    /**
     * Returns smType, the same value as getPushType, not the text field.
     */
    public String getMsg() {
        return smType;
    }

    public String getPushType() {
        return smType;
    }

    public int getPushChannel() {
        return smPushChannel;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getStrength() {
        return strength;
    }

    public String getImg() {
        return img;
    }

    public int getEntityId() {
        return entityId;
    }
}
