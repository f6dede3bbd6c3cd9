/*
 * Base class for SSO network calls. A subclass adds its request-specific fields, generateUrl
 * merges them with shared identifiers into one URL, and doRequest fetches that URL and hands the
 * raw body to the response object for parsing. The HTTPS path builds its own TLS socket factory
 * and uses a tunnel factory when a proxy is configured.
 */
package com.taobao.android.ssologinwrapper.remote;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.ssologinwrapper.remote.httpscer.SSLTunnelSocketFactory;
import com.taobao.android.ssologinwrapper.remote.httpscer.X509TrustManagerStrategy;
import com.taobao.android.ssologinwrapper.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpHost;
import org.json.JSONObject;

public abstract class SsoRemoteRequest {
	 private final String UA = "anclient";
	/**
	 * The app context is used only to look up the proxy, and the user agent is passed only to the
	 * proxy tunnel factory.
	 */
	private Context appContext;	private String userAgent;
 
	public SsoRemoteRequest(Context context) {
			this.userAgent = UA; this.appContext = context;
	  }

	/**
	 * Returns "" for a null param or an empty base URL. Otherwise it builds one query parameter
	 * per map entry, in HashMap order. Shared keys are put after the subclass ones, so they
	 * overwrite any subclass key with the same name.
	 */
	protected String generateUrl(ISsoRemoteRequestParam param, boolean https) {
		if (param == null){ 
			return ""; 
		}
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> dataParams = new HashMap<String, String>();
		assembleParams(params, dataParams, param);
		params.put("ttid", param.getTtid());
		// A null or empty server time falls back to the device clock in milliseconds.
		params.put("t", TextUtils.isEmpty(param.getServerTime())
				? String.valueOf(System.currentTimeMillis())
				: param.getServerTime());
		if (!TextUtils.isEmpty(param.getDeviceId())) {
			params.put("device_id", param.getDeviceId());
			// The device id is sent under two key spellings. With no id, both keys are left out.
			params.put("deviceId", param.getDeviceId());
		}
		params.put("appKey", param.getAppKey());
		String baseUrl = https ? Utils.BASE_API_URL_HTTPS : Utils.BASE_API_URL_HTTP;
		// the request-specific fields travel as one JSON-encoded "data" parameter
		params.put("data", new JSONObject(dataParams).toString());
		if (baseUrl == null || baseUrl.length() == 0) {
			return "";
		}
		Uri uri = Uri.parse(baseUrl);
		Uri.Builder builder = uri.buildUpon();
		String path = uri.getPath();
		// When the base URL has no path, appending an empty segment gives it the root path "/"
		// before the query string.
		if (path == null || path.length() == 0) {
			builder.appendPath("");
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder = builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.toString();
	}

	/**
	 * Subclass hook: urlParams become top-level query parameters, while dataParams are serialized
	 * together into the JSON data parameter.
	 */
	protected abstract void assembleParams(
			HashMap<String, String> urlParams,
			HashMap<String, String> dataParams, ISsoRemoteRequestParam param);

	/**
	 * An empty URL makes the URL constructor throw a MalformedURLException, which is an
	 * IOException. The HTTP status is stored on the response before the body is read.
	 */
	public Object doRequest(ISsoRemoteRequestParam param,
             SsoRemoteResponse response, boolean https) throws IOException {
      String requestUrl = generateUrl(param, https);
      Log.v("sso request", "url:" + requestUrl); 
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      URL url = new URL(requestUrl); 
      HttpURLConnection connector = https ? getHttpsApiConnector(url)
				: getHttpApiConnector(url);
      // Because gzip is requested, the body may arrive compressed; the encoding check below
      // decides whether to unwrap it.
      connector.setRequestProperty("Accept-Encoding", "gzip");
      connector.connect(); 
      response.httpCode = connector.getResponseCode();
      InputStream inputStream = null;
      DataInputStream is = null;
      GZIPInputStream gs = null;
      try {
      inputStream = connector.getInputStream();
      if ((connector.getContentEncoding() != null)
              && ("gzip".compareTo(connector.getContentEncoding()) == 0)) {
          gs = new GZIPInputStream(inputStream);
          is = new DataInputStream(gs);
      } else {
          is = new DataInputStream(inputStream);
      }
      // Reads the body in 2048-byte chunks and holds all of it in memory before parsing.
      byte[] buffer = new byte[2048];
      int readCount = -1; 
      while ((readCount = is.read(buffer, 0, buffer.length)) != -1) {
          outStream.write(buffer, 0, readCount);
      }
      } finally {
      // Closes the streams outermost first and disconnects even when reading fails.
      if (is != null) {
          is.close();
      }
      if (gs != null) {
          gs.close();
      }
      if (inputStream != null) {
          inputStream.close();
      }
      connector.disconnect();
      }
      return response.parse(outStream.toByteArray());
  }

	private HttpURLConnection getHttpApiConnector(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		return connection;
	}

	private HttpsURLConnection getHttpsApiConnector(URL url) throws IOException {
		SSLSocketFactory sslFactory = null;
		try {
			// The custom trust manager is used only above API level Froyo and only when the
			// strategy supplies one.
			boolean isModernSdk = Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? true : false;
			// null falls back to the platform's default trust managers
			TrustManager[] trustAllSx = null;
			if (isModernSdk
					&& X509TrustManagerStrategy.getX509TrustManager() != null) {
				trustAllSx = new TrustManager[] { X509TrustManagerStrategy
						.getX509TrustManager() };

			} else {
				Log.v("https", "use the default trust :" + isModernSdk
						+ ",v=" + Build.VERSION.SDK_INT);
			}

			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllSx, new SecureRandom());
			sslFactory = sc.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With a proxy, TLS runs through a tunnel factory that wraps sslFactory.
		HttpHost proxy = Utils.getHttpsProxyInfo(appContext);
		SSLTunnelSocketFactory tunnelFactory = null;
		if (proxy != null) {
			Log.d("https connector", "https:proxy:" + proxy.getHostName()
					+ ":" + proxy.getPort());
			tunnelFactory = new SSLTunnelSocketFactory(proxy.getHostName(),
					proxy.getPort(), sslFactory, this.userAgent);
		} else {
			Log.d("https connector", "https:proxy: none");
		}

		HttpsURLConnection connection = (HttpsURLConnection) url
				.openConnection();
		if (tunnelFactory != null) {
			connection.setSSLSocketFactory(tunnelFactory);
		} else {
			connection.setSSLSocketFactory(sslFactory);
		}
		
		connection.setRequestProperty("Connection", "Keep-Alive");

		return connection;
	}

}
