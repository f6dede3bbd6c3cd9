/*
 * Scan SDK piece (missing from the tree): the converter for two-dimensional codes (type 1), which
 * ResultDecoder leaves aside.
 */
package com.taobao.ma.decoder;

import com.taobao.ma.common.result.DecodeRequest;
import com.taobao.ma.common.result.DecodeResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.converter.ResultConverter;
import com.taobao.ma.type.MaTypeResolver;

public class QrResultDecoder extends ResultConverter {

	@Override
	public DecodeResult convert(DecodeRequest request) {
		if (request.type != 1) {
			return null;
		}
		MaType maType = MaTypeResolver.toMaType(request);
		return maType == null ? null : new DecodeResult(maType, request.strCode);
	}
}
