package com.selrovel.protocol.http;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.RequestLine;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Carries an Apache HttpRequest over LWP. The method and path are folded into an LWP request URL
 * of the form /http/<method>/<path>. The host and port go in a host header, and the entity bytes
 * become the payload. The LWP reply is turned back into an HTTP/1.1 response and handed to the
 * callback.
 */
public class HttpClient {

	public static void execute(HttpHost target, HttpRequest request, final Callback<HttpResponse> callback) {
		LWP.ask(asLWPRequest(target, request), new Reply<Response>() {

			@Override
			public void on(Response response) {
				callback.apply(asHttpResponse(response));
			}
		});
	}

	public static HttpResponse asHttpResponse(Response response) {
		Constants.Status s = response.status();
		// The reason phrase is left empty; only the numeric code is carried over.
		HttpResponse r = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, s.code, ""));
		byte[] pl = response.payload();
		// A null or empty payload produces a response with no entity.
		if (pl != null && pl.length > 0) {
			r.setEntity(new ByteArrayEntity(pl));
		}
		return r;
	}

	public static com.selrovel.protocol.core.Request asLWPRequest(HttpHost target, HttpRequest request) {
		String host = target.getHostName();
		// A port of -1 means none was given, so 80 is used; target "h" with no port gives the
		// header "h:80".
		int port = target.getPort() == -1 ? 80 : target.getPort();
		// bodyOf never returns null, so the payload is always set on r, even when empty.
		byte[] payload = bodyOf(request);
		RequestLine rl = request.getRequestLine();
		String uri = path(rl.getUri());
		// The method is lowercased in the default locale; GET with URI /search?q=x gives
		// /http/get/search?q=x.
		com.selrovel.protocol.core.Request r = com.selrovel.protocol.core.Request.newRequest("/http/" + rl.getMethod().toLowerCase(Locale.getDefault()) + "/"
				+ uri);
		r.header("host", host + ":" + port);
		if (payload != null) {
			r.payload(payload);
		}
		return r;
	}

	// drops scheme and host, keeps the path without its leading slash
	private static String path(String uri) {
		String path;
		int scheme = uri.indexOf(':');
		// With a colon at index 4, the search starts at index 7, past "://", so the host is
		// skipped. With no colon, the first slash is taken.
		int nxt = scheme < 0 ? uri.indexOf('/') : uri.indexOf('/', scheme + 3);
		if (nxt < 0) {
			// A URI with no slash after the host maps to an empty path.
			path = "";
		} else {
			path = uri.substring(nxt + 1);
		}
		return path;
	}

	protected static byte[] bodyOf(HttpRequest request) {
		byte[] payload = null;
		if (request instanceof HttpEntityEnclosingRequest) {
			HttpEntityEnclosingRequest entityRequest = (HttpEntityEnclosingRequest) request;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// A request that can carry an entity but has none yields an empty array. An
				// IOException is printed, and whatever bytes were already written are kept.
				if (entityRequest.getEntity() != null) {
					entityRequest.getEntity().writeTo(out);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			payload = out.toByteArray();
		} else {
			// Requests that cannot carry an entity get an empty payload, not null.
			payload = new byte[] {};
		}
		return payload;
	}
}
