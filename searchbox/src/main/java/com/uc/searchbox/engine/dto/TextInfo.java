/*
 * Mutable holder for a text with a prefix and a suffix kept as separate strings. Nothing here
 * joins them, and all three start as null.
 */
package com.uc.searchbox.engine.dto;

public class TextInfo {
    private String prefix;
    private String suffix;
    private String mText;

    public TextInfo(){
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
