/*
 * Converts a decode request into a DecodeResult that carries the resolved MaType and the raw code
 * string, or returns null for types that MaTypeResolver does not support.
 */
package com.taobao.ma.decoder;

import com.taobao.ma.type.MaTypeResolver;
import com.taobao.ma.common.result.DecodeRequest;
import com.taobao.ma.common.result.DecodeResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.converter.ResultConverter;

/**
 * 解码结果转换器
 */
public class ResultDecoder extends ResultConverter{

	@Override
	public DecodeResult convert(DecodeRequest request) {
		DecodeResult decodeResult = null;
		// Only type 0, type 2, and type 127 with subtype 128 pass, so type 1 requests return null
		// here and never reach the QR branches of toMaType.
		if(!MaTypeResolver.isSupportedType(request.type, request.subType)){
			return decodeResult;
		}
		MaType nMaType = MaTypeResolver.toMaType(request);
		decodeResult = new DecodeResult(nMaType,request.strCode);
		return decodeResult;
	}

}
