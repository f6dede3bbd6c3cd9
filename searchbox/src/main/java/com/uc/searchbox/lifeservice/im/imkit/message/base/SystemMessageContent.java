/*
 * Contract for a system message body: its text and an integer type code.
 */
package com.uc.searchbox.lifeservice.im.imkit.message.base;

import java.io.Serializable;

public abstract interface SystemMessageContent extends Serializable {
    public abstract String content();

    public abstract int type();
}
