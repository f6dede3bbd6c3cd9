/*
 * Fixed-text system message body whose type is always -100, the same code SystemMessage gives for
 * message type 1 or an unknown type.
 */
package com.uc.searchbox.lifeservice.im.imkit.message.model;

import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessageContent;

public class TextSystemMessageContent implements SystemMessageContent {

    private final String content;

    public TextSystemMessageContent(String content) {
        this.content = content;
    }

    public String content() {
        return this.content;
    }

    public int type() {
        return -100;
    }
}
