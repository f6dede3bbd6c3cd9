/*
 * Mutable bean describing one upload through its setters. Every field starts at its Java default
 * except webpToJpg, which starts true. Extra parameters go into a map created on the first
 * putParameter, so getParameters returns null until then.
 */
package com.selrovel.protocol.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes a file upload and the state needed to resume it.
 */
public class UploaderExtra {
    private String userAgent;
    private String token;
    private String filePath;
    private String upId;
    private int upIdx;
    private int upFrag;
    private long uip;
    private String mimeType;
    private boolean isPrivate;
    private boolean hd;
    private boolean avatar;
    private boolean mediaId;
    private boolean webpToJpg = true;
    private long pointsSet;
    private Map<String, String> parameters;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public int getUpIdx() {
        return upIdx;
    }

    public void setUpIdx(int upIdx) {
        this.upIdx = upIdx;
    }

    public int getUpFrag() {
        return upFrag;
    }

    public void setUpFrag(int upFrag) {
        this.upFrag = upFrag;
    }

    public long getUip() {
        return uip;
    }

    public void setUip(long uip) {
        this.uip = uip;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isHd() {
        return hd;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public boolean isAvatar() {
        return avatar;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    public boolean isMediaId() {
        return mediaId;
    }

    public void setMediaId(boolean mediaId) {
        this.mediaId = mediaId;
    }

    public boolean isWebpToJpg() {
        return webpToJpg;
    }

    public void setWebpToJpg(boolean webpToJpg) {
        this.webpToJpg = webpToJpg;
    }

    public long getPointsSet() {
        return pointsSet;
    }

    public void setPointsSet(long pointsSet) {
        this.pointsSet = pointsSet;
    }

    /**
     * Returns the live map, so changes through it change this object.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public void putParameter(String key, String value) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }
        // A repeated key replaces the earlier value.
        parameters.put(key, value);
    }
}
