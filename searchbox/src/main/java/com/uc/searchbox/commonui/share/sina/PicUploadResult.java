/*
 * Parses a JSON upload response body into a result code and picture id, returning null for a null
 * or empty body.
 */
package com.uc.searchbox.commonui.share.sina;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * { "code":0,"data":"12345"}
 *
 */
public class PicUploadResult {

	private int code = -2;
	private String picId;
	
	private PicUploadResult() {
		
	};
	
	public int getCode() {
		return code;
	}

	public String getPicId() {
		return picId;
	}


	public static PicUploadResult parse(String body) {
		if (TextUtils.isEmpty(body))  {
			return null;
		}
		
		PicUploadResult pur = new PicUploadResult();
		// Malformed JSON is caught silently, so the caller gets an object whose code stays -2 and
		// picId stays null; valid JSON without "data" yields an empty picId instead.
		try {
			JSONObject json = new JSONObject(body);
			pur.code = json.optInt("code", -2);
			pur.picId = json.optString("data", "");
			
		} catch (JSONException e) {
		}
		
		return pur;
	}
	
}
