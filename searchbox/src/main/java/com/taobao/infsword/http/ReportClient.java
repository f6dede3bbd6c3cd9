package com.taobao.infsword.http;

import com.taobao.infsword.model.ScanRequest;
import com.taobao.infsword.model.ScanResponse;
import com.taobao.infsword.log.Logger;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient {

	private ScanResponse sendReport(String url,JSONObject request) {
		ScanResponse res = new ScanResponse();
		try {
			HttpResponse httpResponse = HttpHelper
					.post(url, request);
			if (httpResponse != null) {
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				Logger.debug("kgb status code", statusCode+"");
				if (statusCode == 200) {
					String body = HttpHelper.readBody(httpResponse);
					JSONObject jsonRes = new JSONObject(body);
					res.setCode(jsonRes.getInt("code"));
					jsonRes.remove("code");

					res.setData(jsonRes);
				} else {
					res.setCode(-1);
				}
			} else {
				res.setCode(-1);
				Logger.debug("kgb response", "null");
			}
		} catch (JSONException e) {
			Logger.error(e);
			res.setCode(-1);
		} catch (Exception e) {
			Logger.error(e);
			res.setCode(-1);
		}
		return res;
	}

	public ScanResponse upload(String uploadUrl,ScanRequest request) {
		return sendReport(uploadUrl,request.toJson());
	}
	
}
