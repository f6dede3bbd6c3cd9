/*
 * A city as a name and a code, both public strings that stay null until filled.
 */
package com.uc.searchbox.engine.dto.lbs;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 4393505400482094073L;
	public String name;
	public String code;
}
