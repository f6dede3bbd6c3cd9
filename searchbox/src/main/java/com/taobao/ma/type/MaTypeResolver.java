/*
 * Classifies scanned codes: toMaType maps a request's type, subtype and code text to an MaType,
 * using helpers that test subtype constants, code prefixes and lengths, and a URL host.
 * isSupportedType gates which types a converter accepts, and matchesQrWithFlag tests a QR result
 * for one flag value.
 */
package com.taobao.ma.type;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.ma.common.result.DecodeRequest;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.util.StringUtils;

public class MaTypeResolver {

	/**
	 * 判断是否是医疗商品条码
	 */
	public static boolean isMedicineCode(String code){
		if(StringUtils.isEmpty(code)){
			return false;
		}
		boolean ret = false;
		// Two accepted shapes: 20 characters starting with 8, or 16 characters starting with 10 or
		// 11; e.g. a 16-character code beginning 11 is true, while a 15-character one is false.
		if(code.startsWith("8") && code.length() == 20){
			ret = true;
		}else if((code.startsWith("10") || code.startsWith("11")) && code.length() == 16){
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 判断是否是tb防伪短网址（host 为 s.tb.cn）
	 */
	public static boolean isTbAntiFakeUrl(String codeUrl){
		boolean ret = false;
		if(StringUtils.isEmpty(codeUrl)){
			return ret;
		}
		Uri uri = Uri.parse(codeUrl);
		if(uri != null && uri.getHost() != null){
			// The host is lowercased so case variants still match; text without a scheme parses to
			// a null host and yields false.
			if(TextUtils.equals("s.tb.cn", uri.getHost().toLowerCase())){
				ret = true;
			}
		}
		return ret;
	}
	
	public static boolean isTb4gSubType(int subType){
		if(subType == 2050){
			return true;
		}
		return false;
	}
	
	public static boolean isGen3SubType(int subType){
		if(subType == 32768){
			return true;
		}
		return false;
	}
	
	public static boolean isDmSubType(int subType){
		if(subType == 1024){
			return true;
		}
		return false;
	}
	
	public static MaType toMaType(DecodeRequest request){
		MaType nType = null;
		// Types not listed leave nType null, as does type 127 with any subtype other than 128.
		switch(request.type){
			case 0:
				nType = MaType.PRODUCT;
				break;
		    case 1:
		    	// Order matters: the host check wins over any subtype, and the subtype checks run
		    	// before the QR default.
		    	if(isTbAntiFakeUrl(request.strCode)){
		    		nType = MaType.TB_ANTI_FAKE;
		    	}else if(isGen3SubType(request.subType)){
		    		nType = MaType.GEN3;
		     	}else if(isTb4gSubType(request.subType)){
		    		nType = MaType.TB_4G;
		    	} else if(isDmSubType(request.subType)){
		    		nType = MaType.DM;
		     	}else{
		    	nType = MaType.QR;
		    	}
		    	break;
			case 2:
				// Type 2 codes that fail the medicine shape fall through to EXPRESS.
				if(isMedicineCode(request.strCode)){
					nType = MaType.MEDICINE;
				}else{
					nType = MaType.EXPRESS;
				}
				break;
			case 127:
				if(request.subType == 128){
					nType = MaType.PRODUCT;
				}
				break;
		}
		return nType;
	}
	
	/**
	 * 判断是否支持的解码类型
	 */
	public static boolean isSupportedType(int type,int subType){
		if(type == 0 || type == 2 || (type == 127 && subType == 128 )){
			return true;
		}
		return false;
	}
	
	
	/**
	 * 是否扫描二维码并且带有特殊标签
	 */
	public static boolean matchesQrWithFlag(int type,MaType nType,int flag){
			// All three must hold: type 1, QR, and flag exactly 512; a type 1 code resolved to DM,
			// for example, returns false.
			if(type == 1 && nType == MaType.QR && flag == 512){
				return true;
			}
			return false;
	}
	
}
