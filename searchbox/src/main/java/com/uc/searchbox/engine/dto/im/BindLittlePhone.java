package com.uc.searchbox.engine.dto.im;

import java.io.Serializable;

/**
 * The small number bound for a call between two users.
 */
public class BindLittlePhone implements Serializable {

	private static final long serialVersionUID = 1L;

	private String xh;

	public String getXh() {
		return xh;
	}
}
