/*
 * Runs on the executor to build and submit one SPDY request. It picks the method, prefers the
 * connect URL over the request URL, and copies headers and body. It starts the callback with the
 * current time as both start time and request id before submitting, so that stream callbacks
 * carrying that id match. A session the agent already holds is reused; otherwise the agent opens
 * one with the given session callback. Submission failures are committed as statistics and routed
 * to callback.onSubmitError, and afterwards the session is handed to the callback and to the
 * keep-alive keeper.
 */
package anetwork.channel.anet;

import java.net.URL;
import java.util.Map;

import anetwork.channel.entity.NetworkRequest;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.session.SessionAliveKeeper;
import anetwork.channel.statist.RequestStatistics;
import anetwork.channel.statist.StatUtils;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.RequestPriority;
import org.android.spdy.SessionCb;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyDataProvider;
import org.android.spdy.SpdyRequest;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

final class SpdySendTask implements Runnable {
    final String logTag;
    final NetworkRequest request;
    final AsyncResult callback;
    final SessionCb sessionCb;
    SpdySendTask(String logTag, NetworkRequest request, AsyncResult callback, SessionCb sessionCb) {
        this.logTag = logTag;
        this.request = request;
        this.callback = callback;
        this.sessionCb = sessionCb;
    }
    @Override
    public void run() {
        TBSdkLog.i("ANet.AEngine", logTag, "[sendSocket]");
        SpdyAgent agent = SpdyAgent.getInstance(NetworkSdkSetting.context, SpdyVersion.SPDY3,
                SpdySessionKind.NONE_SESSION);// SPDY不开启复用
        long cur = System.currentTimeMillis();
        // The same millisecond value, boxed, becomes the stream user data that
        // ACallback.isRequestMatch compares by equals.
        Long rId = cur;
        String method = "GET";
        // Only "post", in any case, maps to POST; every other value, including null, is sent as
        // GET.
        if ("post".equalsIgnoreCase(request.getMethod())) {
            method = "POST";
        }
        // A set connect URL overrides the request URL for the connection, while the domain is
        // still taken from the host.
        URL url = request.getConnectUrl();
        if (url == null) {
            url = request.getUrl();
        }
        SpdyRequest spdyRequest =
            new SpdyRequest(url, method, RequestPriority.DEFAULT_PRIORITY, request.getReadTimeout(),
                    request.getConnectTimeout());
        spdyRequest.setDomain(request.getHost());
        Map<String, String> headers = ResponseUtils.buildHeaders(request.getHeaders());
        spdyRequest.addHeaders(headers);

        byte[] bodyData = request.getBody();
        SpdyDataProvider spdyDataProvider = new SpdyDataProvider(bodyData);
        SpdySession session = null;
        try {
            session = agent.getSession(spdyRequest);
            // start must precede submission so the request id is set before any stream callback
            // can arrive; a null callback skips it.
            if (callback != null) {
                callback.start(cur, rId);
                if (callback.requestStatistic.isTracing()) {
                    callback.requestStatistic.traceRequest(request);
                }
            }
            // Without an existing session, the agent opens one, passing sessionCb for session
            // events plus the session mode and the connection type from the strategy.
            if (session != null) {
                session.submitRequest(spdyRequest, spdyDataProvider, rId, callback);
            } else {
                session =
                    agent.submitRequest(spdyRequest, spdyDataProvider, new Object(), rId, callback, sessionCb,
                            request.getSessionMode(callback), request.getConnStrategy().getConnType().getTnetConType());
            }
        } catch (Throwable throwable) {
            // Any throwable, including one from getSession or start, is committed with resultCode
            // -221 and exceptionType rt before the callback takes its submit-error path.
            TBSdkLog.w("ANet.AEngine", logTag, "[sendSocket]SpdyEngine.submitRequest() error ", throwable);
            String x = "Spdy SubmitRequest Error.";
            Map<String, String> exceptionArgs = StatUtils.createExceptionArgs(x, throwable, request);
            if (exceptionArgs != null) {
                exceptionArgs.put("resultCode", String.valueOf(-221));
                exceptionArgs.put("host", request.getHost());
                exceptionArgs.put("exceptionType", "rt");
                RequestStatistics.commitNetworkException(exceptionArgs);
            }
            if (spdyRequest != null) {
                callback.onSubmitError();
            }
        }

        // session is still null when submission threw before it was assigned; it is passed on
        // either way.
        if (callback != null) {
            callback.setSession(session);
        }
        SessionAliveKeeper.startKeepAlive(request.getHost(), request.getSslMode(), session);
        // Debug dump of the request; the body is decoded with the platform charset, and any
        // failure while logging is swallowed.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            try {
                StringBuilder sbMsg = new StringBuilder("[sendSocket]");
                sbMsg.append("**************SPDY-START*******************").append("\n");
                sbMsg.append("REQUEST_URL:").append(url).append("\n");
                sbMsg.append("REQUEST_CONNECTTIMEOUT:").append(request.getConnectTimeout()).append("\n");
                sbMsg.append("REQUEST_READTIMEOUT:").append(request.getReadTimeout()).append("\n");
                sbMsg.append("REQUEST_METHOD:").append(method).append("\n");
                sbMsg.append("REQUEST_HEADER:").append(headers).append("\n");
                sbMsg.append("REQUEST_BODY:").append(bodyData == null ? "" : new String(bodyData)).append("\n");
                sbMsg.append("REQUEST_SSLMODE:").append(request.getSslMode()).append("\n");
                sbMsg.append("FINISH THREAD NAME: " + Thread.currentThread().getName()).append(" session :").append(
                        session).append("\n");
                sbMsg.append("****************SPDY-END*****************");
                TBSdkLog.d("ANet.AEngine", logTag, sbMsg.toString());
            } catch (Throwable e) {}
        }
    }
}
