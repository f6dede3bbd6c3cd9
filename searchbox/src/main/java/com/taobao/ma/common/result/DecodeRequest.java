/*
 * Scan SDK piece (missing from the tree): a raw decode, the code's symbology type and subType
 * with its text, before a converter tells its MaType.
 */
package com.taobao.ma.common.result;

public class DecodeRequest {

	public int type;
	public int subType;
	public String strCode;

	public DecodeRequest(int type, int subType, String strCode) {
		this.type = type;
		this.subType = subType;
		this.strCode = strCode;
	}
}
