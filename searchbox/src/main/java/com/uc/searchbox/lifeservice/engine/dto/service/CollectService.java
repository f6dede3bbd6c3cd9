/*
 * Serializable holder for a service id, its isFavo flag and a success flag.
 */
package com.uc.searchbox.lifeservice.engine.dto.service;

import java.io.Serializable;

public class CollectService implements Serializable{
    private static final long serialVersionUID = -6909496861473514600L;
    public long id;
    public boolean isFavo;
    public boolean success;
}
