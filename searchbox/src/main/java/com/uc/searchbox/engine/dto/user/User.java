/*
 * Basic user identity with uid, display name, logo and openId; Collector and Visitor extend it.
 */
package com.uc.searchbox.engine.dto.user;

import java.io.Serializable;

public class User implements Serializable{
	
	private static final long serialVersionUID = -1349709579972096897L;
	
	public long uid;
	public String displayName;
	public String userLogo;
	public long openId;
}
