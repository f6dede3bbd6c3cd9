/*
 * Scan SDK piece (missing from the tree): the kinds of code that a scan gives.
 */
package com.taobao.ma.common.result;

public enum MaType {
	QR, PRODUCT, EXPRESS, MEDICINE, TB_ANTI_FAKE, GEN3, TB_4G, DM
}
