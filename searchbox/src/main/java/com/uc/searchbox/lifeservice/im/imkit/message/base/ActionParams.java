package com.uc.searchbox.lifeservice.im.imkit.message.base;

import java.io.Serializable;

/**
 * What a system message acts on, such as the order an order message opens.
 */
public class ActionParams implements Serializable {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
