package com.taobao.infsword.http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import com.taobao.infsword.log.Logger;

public class HttpHelper {
	public static String readBody(HttpResponse response) {
		String body = "";
		BufferedReader br = null;
		try {
			HttpEntity entity = response.getEntity();

			br = new BufferedReader(new InputStreamReader(
					entity.getContent()));

			String line = "";

			while ((line = br.readLine()) != null) {
				body += line;
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		return body;
	}

	public static HttpResponse post(String url, JSONObject postData) {

		HttpResponse mInternalResponse = null;

		Logger.debug("url:", "" + url);
		Logger.debug("postData", postData.toString());
		try {

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();

			for (Iterator<String> iter = postData.keys(); iter.hasNext();) {
				String key = iter.next();
				NameValuePair pair = new BasicNameValuePair(key,
						postData.getString(key));
				pairs.add(pair);
			}
			// default host configuration
			HttpClient httpClient = new DefaultHttpClient();

			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					6000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 6000);

			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			mInternalResponse = httpClient.execute(httpPost);

		} catch (Exception e) {
			Logger.error(e);
		}
		return mInternalResponse;
	}

	public static int getStatusCode(HttpResponse response) {
		return response.getStatusLine().getStatusCode();
	}

	public static HttpResult toResult(HttpResponse response) {

		HttpResult result = new HttpResult();

		int status_code = getStatusCode(response);
		result.setStatusCode(status_code);

		String tmp = "";

		switch (status_code) {
		case 200:
			tmp = "success";
			break;

		default:
			tmp = "fail";
			break;
		}
		result.setMessage(tmp);

		return result;
	}
}
