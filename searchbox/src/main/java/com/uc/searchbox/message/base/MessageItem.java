/*
 * Serializable item whose int type TypedMessageConverter uses to pick a conversion.
 */
package com.uc.searchbox.message.base;

import java.io.Serializable;

public interface MessageItem extends Serializable{
    public int getItemType();
}
