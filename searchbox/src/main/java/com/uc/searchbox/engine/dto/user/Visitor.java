/*
 * A User extended with lastTime, a long timestamp.
 */
package com.uc.searchbox.engine.dto.user;

public class Visitor extends User{
	
	private static final long serialVersionUID = -4658941108059644821L;
	public long lastTime;

}
