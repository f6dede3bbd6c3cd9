/*
 * Serializable page of system chats: an int total, a string smCsk and a List of SystemChat, each
 * private behind a pass-through getter and setter. getList returns the stored list, or null if
 * none was set.
 */
package com.uc.searchbox.lifeservice.engine.dto.im;

import java.io.Serializable;
import java.util.List;

public class SystemChatList implements Serializable{

    private static final long serialVersionUID = -5122189674918070519L;
    
    private int total;
    
    private String smCsk;
    
    private List<SystemChat> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSmCsk() {
        return smCsk;
    }

    public void setSmCsk(String smCsk) {
        this.smCsk = smCsk;
    }

    public List<SystemChat> getList() {
        return list;
    }

    public void setList(List<SystemChat> list) {
        this.list = list;
    }

}
