/*
 * Result of a favorite action: whether it succeeded, the resulting favorite flag and an id.
 */
package com.uc.searchbox.engine.dto.service;

import java.io.Serializable;

public class CollectService implements Serializable{

	private static final long serialVersionUID = -6909496861473514600L;
	public boolean success;
	public boolean isFavo;
	public long id;
}
