/*
 * Scan SDK piece (missing from the tree): the result of a scan, its kind and its text.
 */
package com.taobao.ma.common.result;

public class DecodeResult {

	private final MaType type;
	private final String text;

	public DecodeResult(MaType type, String text) {
		this.type = type;
		this.text = text;
	}

	public MaType getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
