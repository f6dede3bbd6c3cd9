/*
 * Performs one blocking HTTP or HTTPS exchange for a NetworkRequest over HttpURLConnection and
 * packs the outcome into a ResponseData. sendRequest picks the URL and calls openConnection, which
 * chooses a proxy and applies TLS settings and request headers. It then sends any POST body and
 * reads the status and headers, and either records a redirect target or streams the body to the
 * RequestContext chunk by chunk. Exceptions raised during the exchange are caught and turned into
 * negative codes and retry flags. RequestStatistics is timestamped at each stage and finalised on
 * every path. One static SSL socket factory is built lazily and shared by all HTTPS connections
 * that have no configured factory.
 */
package anetwork.channel.http;

import android.os.Build;

import anetwork.channel.anet.ResponseUtils;
import anetwork.channel.entity.NetworkRequest;
import anetwork.channel.entity.RequestContext;
import anetwork.channel.entity.ResponseData;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.ssl.SslContextOwner;
import anetwork.channel.ssl.TimeOffsetTrustManager;
import anetwork.channel.statist.RequestStatistics;
import anetwork.channel.stats.ServerErrorThrottle;
import anetwork.channel.util.ByteArray;
import anetwork.channel.util.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.StrictHostnameVerifier;

public class ConnectionHelper {
    /**
     * Shared by RequestHostnameVerifier, so every connection that has no configured verifier uses
     * this one instance.
     */
    public static final HostnameVerifier strictHostnameVerifier = new StrictHostnameVerifier();
    /**
     * Built on the first HTTPS connection that has no configured factory, then reused by later
     * ones.
     */
    private static SSLSocketFactory defaultSslSocketFactory = null;

    /**
     * Result codes: the HTTP status when one was read, -6 when there is no URL, -2 when there is
     * no network, -3 for a TLS handshake failure and -5 when the request was cancelled. Connect
     * timeouts, connect failures, socket timeouts and any other exception give -1.
     */
    public static ResponseData sendRequest(NetworkRequest request, RequestContext context, RequestStatistics stats) {
        String logInfo = stats.getLogTag();
        int responseCode = 0;
        ResponseData responseData = new ResponseData();
        URL url = null;
        // The alternate URL is tried only when the request allows it and NetworkStatusHelper
        // permits it at this moment.
        if (request.isAlternateUrlEnabled() && NetworkStatusHelper.canUseAlternateUrl()) {
            url = request.getAlternateUrl();
        }
        // Falling back clears the alternate flag, so a 500 from the original URL is not treated as
        // an alternate failure below.
        if (url == null) {
            url = request.getOriginalUrl();
            request.setAlternateUrlEnabled(false);
        }
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i("ANet.ConnectionHelper", logInfo, "REQUEST_URL:" + url);
        }
        boolean needRetry = false;
        boolean retryOriginalUrl = false;
        byte[] body = null;
        Map<String, List<String>> headers = null;
        // No usable URL means nothing is sent, but ResponseData and the statistics are still
        // filled in below.
        if (url == null) {
            responseCode = -6;
        } else if (!NetworkStatusHelper.isNetworkAvailable()) {
            stats.recordError(-2, "NO NET", null);
            if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                TBSdkLog.e("ANet.ConnectionHelper", logInfo, "no network");
            }
            responseCode = -2;
        } else {
            HttpURLConnection connection = null;
            try {
                // The stats calls follow the stage order: timers start, then DNS end after the
                // connection object is made, connected after connect(), and send end after the
                // body is written.
                stats.initTimes();
                connection = (HttpURLConnection) openConnection(request, url, logInfo);
                if (connection != null) {
                    if (stats.isTracing()) {
                        stats.recordConnection(connection, request);
                    }
                    stats.markDnsEnd();
                    connection.connect();
                    stats.onConnected();
                    writePostData(connection, request, logInfo);
                    stats.markSendEnd();
                    stats.recordRequestBody(request.getRequestBody());
                    // getResponseCode is the first point where the server's answer is read. A POST
                    // body must already be fully written by this point.
                    responseCode = connection.getResponseCode();
                    if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                        TBSdkLog.i("ANet.ConnectionHelper", logInfo, "[connect]responseCode=" + responseCode);
                    }
                    ServerErrorThrottle.recordServerError(responseCode, request.getHost());
                    // On this path the headers and body are not read, so ResponseData carries only
                    // the code 500 and retryOriginalUrl=true.
                    if (responseCode == 500 && request.isAlternateUrlEnabled()) {
                        // The alternate address failed on the server side: retry with the original url.
                        request.setAlternateUrlEnabled(false);
                        retryOriginalUrl = true;
                    } else {
                        // Headers are read and recorded for every non-retry response, including
                        // redirects.
                        headers = readResponseHeaders(connection, logInfo);
                        stats.recordResponse(responseCode, headers);
                        // Redirects are followed here only because configureConnection turns off
                        // HttpURLConnection's own redirect handling.
                        if (isRedirectStatus(responseCode) && request.getFollowRedirects()) {
                            String headerField = connection.getHeaderField("Location");
                            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                                TBSdkLog.i("ANet.ConnectionHelper", logInfo, "[connect] 302 redirect location: " + headerField);
                            }
                            if (headerField != null) {
                                request.setRedirectUrl(headerField.startsWith("http") ? new URL(headerField) : headerField.startsWith("//") ? new URL(url.getProtocol() + ":" + headerField) : new URL(url, headerField));
                                responseData.redirected = true;
                            } else {
                                // A redirect status without a Location header is reported to the
                                // context like a normal response, but its body is not read.
                                context.notifyResponse(responseCode, headers);
                            }
                        } else {
                            context.notifyResponse(responseCode, headers);
                            // The response is announced before the body, so the context gets the
                            // status and headers before any data chunk.
                            body = readResponseBody(connection, context, stats, request);
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                // A code already read from the server is kept. A timeout while reading a 200 body
                // still returns 200, with a null body.
                if (responseCode == 0) {
                    responseCode = -1;
                }
                stats.onSocketTimeout(url);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e("ANet.ConnectionHelper", logInfo, "[connect]SocketTimeout url=" + url + NetworkStatusHelper.getNetworkDesc(), e);
                }
            } catch (ConnectTimeoutException e) {
                if (responseCode == 0) {
                    responseCode = -1;
                }
                stats.onConnectTimeout(url);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e("ANet.ConnectionHelper", logInfo, "[connect]ConnectTimeout url=" + url + NetworkStatusHelper.getNetworkDesc(), e);
                }
                // Only connect timeouts and ConnectException set needRetry. Socket timeouts,
                // handshake failures and other errors do not.
                needRetry = true;
            } catch (ConnectException e) {
                if (responseCode == 0) {
                    responseCode = -1;
                }
                stats.recordError(responseCode, "HTTP ConnectException", e);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e("ANet.ConnectionHelper", logInfo, "[connect]ConnectException", e);
                }
                needRetry = true;
            } catch (SSLHandshakeException e) {
                if (responseCode == 0) {
                    responseCode = -3;
                }
                stats.recordError(responseCode, "HTTP SSLHandshakeException", e);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e("ANet.ConnectionHelper", logInfo, "[connect]SSL certificate error.", e);
                }
            } catch (CancellationException e) {
                if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                    TBSdkLog.e("ANet.ConnectionHelper", logInfo, "request cancelled=");
                }
                responseCode = -5;
            } catch (Throwable th) {
                if (responseCode == 0) {
                    responseCode = -1;
                }
                stats.recordError(responseCode, "HTTP Exception", th);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e("ANet.ConnectionHelper", logInfo, "[connect]Exception occur url=" + url + NetworkStatusHelper.getNetworkDesc(), th);
                }
            } finally {
                // The connection is disconnected on every path, including after a redirect or a
                // 500 retry. A failure in disconnect is only logged.
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable th) {
                        TBSdkLog.w("ANet.ConnectionHelper", logInfo, "[connect]http disconnect Exception.", th);
                    }
                }
            }
        }
        // The same ResponseData fields are set on every path. body and headers stay null wherever
        // they were not read.
        responseData.httpCode = responseCode;
        responseData.data = body;
        responseData.needRetry = needRetry;
        responseData.header = headers;
        responseData.retryOriginalUrl = retryOriginalUrl;
        stats.recordResult(responseCode, headers);
        stats.recordResponseBody(body);
        stats.onFinished();
        return responseData;
    }

    /**
     * Example: 302 and 307 give true, while 304, 200 and 400 give false.
     */
    public static boolean isRedirectStatus(int statusCode) {
        return statusCode >= 300 && statusCode < 400 && statusCode != 304;
    }

    /**
     * Writes a body only for POST. Exceptions while writing are logged and rethrown after the
     * stream is closed, so sendRequest does not go on to read the status. Errors are rethrown
     * after the stream is closed.
     */
    private static void writePostData(HttpURLConnection conn, NetworkRequest request, String logInfo) {
        // Any other method, in any case, sends no body.
        if ("POST".equalsIgnoreCase(request.getMethod())) {
            TBSdkLog.i("ANet.ConnectionHelper", logInfo, "[postData]");
            OutputStream outputStream = null;
            try {
                outputStream = conn.getOutputStream();
                request.writeBody(outputStream);
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        TBSdkLog.w("ANet.ConnectionHelper", logInfo, "[postData]close outputstream error");
                    }
                }
            } catch (Exception e2) {
                TBSdkLog.w("ANet.ConnectionHelper", logInfo, "[postData] post data error");
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e3) {
                        TBSdkLog.w("ANet.ConnectionHelper", logInfo, "[postData]close outputstream error");
                    }
                }
                throw e2 instanceof RuntimeException ? (RuntimeException) e2 : new RuntimeException(e2);
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e4) {
                        TBSdkLog.w("ANet.ConnectionHelper", logInfo, "[postData]close outputstream error");
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Returns the whole body as one array, or null when no stream could be obtained. Each chunk is
     * also pushed to the context as it arrives.
     */
    private static byte[] readResponseBody(HttpURLConnection conn, RequestContext context, RequestStatistics rs, NetworkRequest request) throws IOException {
        byte[] result = null;
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i("ANet.ConnectionHelper", rs.getLogTag(), "[readResponseContent]");
        }
        String logInfo = rs.getLogTag();
        InputStream inputStream = null;
        try {
            // HttpURLConnection throws FileNotFoundException here for error statuses such as 404.
            // The error stream is used instead so the error body is still delivered.
            inputStream = conn.getInputStream();
        } catch (FileNotFoundException e) {
            try {
                inputStream = conn.getErrorStream();
            } catch (Exception e2) {
                if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                    TBSdkLog.w("ANet.ConnectionHelper", logInfo, "[readResponseContent]getErrorStream error origin url:" + request.getOriginalUrl(), e2);
                }
            }
            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                TBSdkLog.w("ANet.ConnectionHelper", logInfo, "[readResponseContent]getInputStream error origin url:" + request.getOriginalUrl(), e);
            }
        }
        if (inputStream != null) {
            GZIPInputStream gzipInputStream;
            DataInputStream dataInputStream;
            String contentEncoding = conn.getContentEncoding();
            // The comparison is exact and case-sensitive. Only the value "gzip" is decompressed,
            // and any other encoding is passed through as raw bytes.
            if (contentEncoding == null || "gzip".compareTo(contentEncoding) != 0) {
                gzipInputStream = null;
                dataInputStream = new DataInputStream(inputStream);
            } else {
                gzipInputStream = new GZIPInputStream(inputStream);
                dataInputStream = new DataInputStream(gzipInputStream);
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // getContentLength gives -1 when the length is unknown, and notifyData receives that
            // -1 as the total.
            long contentLength = (long) conn.getContentLength();
            byte[] buffer = new byte[2048];
            int firstChunk = 1;
            int index = 0;
            try {
                while (true) {
                    int read = dataInputStream.read(buffer, 0, buffer.length);
                    if (read == -1) {
                        break;
                    }
                    // The interrupt check runs after each successful read. A cancelled task
                    // therefore stops at the next chunk, and sendRequest maps the exception to -5.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new CancellationException("task cancelled");
                    }
                    // The chunk is taken from the pool with the shared buffer and its read length,
                    // before that buffer is refilled by the next read.
                    ByteArray chunk = ByteArrayPool.getInstance().obtain(buffer, read);
                    byteArrayOutputStream.write(buffer, 0, read);
                    if (firstChunk != 0) {
                        // The first-data timestamp is recorded once, on the first non-empty read.
                        rs.markFirstDataReceived();
                        firstChunk = 0;
                    }
                    index++;
                    if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                        TBSdkLog.d("ANet.ConnectionHelper", logInfo, "[readResponseContent] index:" + index + " dataLength:" + read);
                    }
                    // index starts at 1 for the first chunk. With 5000 bytes and full 2048-byte
                    // reads, the context would get chunks 1, 2 and 3.
                    context.notifyData(index, (int) contentLength, chunk);
                }
                // All three streams are closed on both paths, and close failures are ignored.
                result = byteArrayOutputStream.toByteArray();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                    }
                }
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e4) {
                    }
                }
                if (gzipInputStream != null) {
                    try {
                        gzipInputStream.close();
                    } catch (IOException e5) {
                    }
                }
                rs.recordResponseSize(result == null ? 0L : result.length);
                return result;
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e6) {
                    }
                }
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e7) {
                    }
                }
                if (gzipInputStream != null) {
                    try {
                        gzipInputStream.close();
                    } catch (IOException e8) {
                    }
                }
                // On failure result is still null, so the recorded size is 0 before the exception
                // is rethrown.
                rs.recordResponseSize(result == null ? 0L : result.length);
                throw th;
            }
        }
        return null;
    }

    /**
     * Returns the connection's header map unchanged, after passing it and the final URL to
     * ResponseUtils.handleHeaders.
     */
    public static Map<String, List<String>> readResponseHeaders(HttpURLConnection conn, String logInfo) {
        Map headerFields = conn.getHeaderFields();
        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            TBSdkLog.d("ANet.ConnectionHelper", logInfo, "[readResponseHeads] header" + headerFields);
        }
        ResponseUtils.handleHeaders(conn.getURL().toString(), headerFields, logInfo);
        return headerFields;
    }

    /**
     * The extra attempt is not counted. Example: a retry count of 1 with an extra attempt gives 0,
     * and a count of 0 with an extra attempt also gives 0 because of the floor.
     */
    private static int getRetryTimes(NetworkRequest request) {
        int retryTimes = request.getRetryCount();
        if (request.getRetryConfig().hasExtraAttempt()) {
            retryTimes--;
        }
        return retryTimes < 0 ? 0 : retryTimes;
    }

    /**
     * Returns an unconnected HttpURLConnection with proxy, TLS, headers, timeouts and method
     * applied. sendRequest then calls connect().
     */
    public static URLConnection openConnection(NetworkRequest request, URL url, String logInfo) throws IOException {
        ProxyAuthConfig extraConfig = null;
        Proxy proxy = null;
        // On mobile the extra config supplies the proxy. When that proxy is used, its credentials
        // go in the Authorization header below.
        if (NetworkStatusHelper.getStatus().isMobile()) {
            extraConfig = NetworkSdkSetting.getExtraConfig();
            proxy = extraConfig != null ? NetworkSdkSetting.getExtraConfig().proxy : null;
        }
        // On the first attempt over wifi, go through the system proxy if one is set
        if (proxy == null && NetworkStatusHelper.getStatus() == NetworkStatus.WIFI && getRetryTimes(request) == 0 && android.net.Proxy.getDefaultHost() != null) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
        }
        // The cast assumes an http or https URL. Other schemes produce a ClassCastException, which
        // sendRequest maps to -1.
        HttpURLConnection httpURLConnection = proxy != null ? (HttpURLConnection) url.openConnection(proxy) : (HttpURLConnection) url.openConnection();
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            configureHttps(httpURLConnection, request, logInfo);
        }
        if (extraConfig != null && proxy != null) {
            // Set only when the extra config's proxy is used on mobile.
            httpURLConnection.setRequestProperty("Authorization", extraConfig.buildBasicAuth());
        }
        configureConnection(httpURLConnection, request, logInfo);
        return httpURLConnection;
    }

    private static void configureHttps(HttpURLConnection conn, NetworkRequest request, String logInfo) {
        // Below SDK level 8 the connection keeps the platform's default TLS factory and hostname
        // verifier.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            TBSdkLog.i("ANet.ConnectionHelper", logInfo, "[supportHttps]Froyo 以下版本不支持https");
            return;
        }
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) conn;
        try {
            SSLSocketFactory sSLSocketFactory = NetworkSdkSetting.getSSLSocketFactory();
            if (sSLSocketFactory == null) {
                // The default factory trusts certificates through TimeOffsetTrustManager. It is
                // created once and stored in the static field.
                if (defaultSslSocketFactory == null) {
                    SSLContext instance = SSLContext.getInstance("TLS");
                    instance.init(null, new TrustManager[]{new TimeOffsetTrustManager()}, null);
                    defaultSslSocketFactory = instance.getSocketFactory();
                }
                sSLSocketFactory = defaultSslSocketFactory;
            }
            // On attempts after the first, if a proxy host is known, the factory is wrapped with
            // that host, its port and the request's user agent.
            if (getRetryTimes(request) != 0) {
                HttpHost proxyHost = NetworkStatusHelper.getProxyHost();
                if (proxyHost != null) {
                    sSLSocketFactory = new SslContextOwner(proxyHost.getHostName(), proxyHost.getPort(), sSLSocketFactory, request.getUserAgent());
                }
            }
            httpsURLConnection.setSSLSocketFactory(sSLSocketFactory);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                TBSdkLog.e("ANet.ConnectionHelper", logInfo, "[supportHttps]set CA verify error.", e);
            }
        }
        // A verifier configured in NetworkSdkSetting takes precedence. Otherwise the request's own
        // host is checked, not the host actually dialed.
        if (NetworkSdkSetting.getHostnameVerifier() != null) {
            httpsURLConnection.setHostnameVerifier(NetworkSdkSetting.getHostnameVerifier());
        } else {
            httpsURLConnection.setHostnameVerifier(new RequestHostnameVerifier(request));
        }
    }

    /**
     * Does nothing for a null connection. Headers set here must come before connect().
     */
    private static void configureConnection(HttpURLConnection conn, NetworkRequest request, String logInfo) {
        if (conn != null) {
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            conn.setRequestProperty("User-Agent", request.getUserAgent());
            conn.setRequestProperty("TB-UA", request.getTbUserAgent());
            conn.setRequestProperty("Accept-Encoding", request.getAcceptEncoding());
            // Fixed headers are set first. Request headers are then added with addRequestProperty,
            // so a duplicate name adds a value instead of replacing it.
            conn.setRequestProperty("Connection", "keep-alive");
            List<Header> headers = request.getHeaders();
            if (headers != null && headers.size() > 0) {
                // The list is locked while it is iterated, so other code that locks the same list
                // cannot change it mid-loop.
                synchronized (headers) {
                    for (int i = 0; i < headers.size(); i++) {
                        Header header = headers.get(i);
                        if (header != null) {
                            conn.addRequestProperty(header.getName(), header.getValue());
                        }
                    }
                }
            }
            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                TBSdkLog.i("ANet.ConnectionHelper", logInfo, "[setConnectionProp] props:" + conn.getRequestProperties());
            }
            // Redirects are left to sendRequest, which needs to see the 3xx status and Location
            // header itself.
            conn.setInstanceFollowRedirects(false);
            try {
                conn.setRequestMethod(request.getMethod());
                if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                    TBSdkLog.i("ANet.ConnectionHelper", logInfo, "REQUEST_METHOD:" + request.getMethod());
                }
            } catch (ProtocolException e) {
                // No method or a lower-case get keeps the default GET, and a lower-case post
                // becomes POST through setDoOutput below; any other method fails instead of going
                // out as GET.
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.w("ANet.ConnectionHelper", logInfo, "conn.setRequestMethod error.", e);
                }
                String method = request.getMethod();
                if (method != null && !"GET".equalsIgnoreCase(method) && !"POST".equalsIgnoreCase(method)) {
                    throw new RuntimeException(e);
                }
            }
            // setDoOutput is needed so that writePostData can call getOutputStream.
            if ("POST".equalsIgnoreCase(request.getMethod())) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
            }
            // On SDK levels below 8, keep-alive is turned off process-wide through the system
            // property, not just for this connection.
            if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                System.setProperty("http.keepAlive", "false");
            }
        }
    }
}
