/*
 * Scan SDK piece (missing from the tree): turns a raw decode into a result, or null for a code it
 * does not handle.
 */
package com.taobao.ma.converter;

import com.taobao.ma.common.result.DecodeRequest;
import com.taobao.ma.common.result.DecodeResult;

public abstract class ResultConverter {

	public abstract DecodeResult convert(DecodeRequest request);
}
