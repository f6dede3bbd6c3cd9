/*
 * Collects timing, size and tracing data for a single network request and reports it through
 * AppMonitor. initTimes sets the start, and each marker method then overwrites one timestamp and
 * derives durations from earlier ones in the shared StatisticData. Phases that are never marked
 * keep the start time, so their durations come out as zero. onFinish computes totals, commits
 * either a success stats record or a failure exception record, and caches the data by URL.
 * Optional tracing copies request and response headers and bodies into a TraceRecord, which
 * concludeTrace commits. Timeout reports run as AsyncTasks that append to the same StatisticData.
 */
package anetwork.channel.statist;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.degrade.cache.SpdyDegradeCache;
import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.NetworkRequest;
import anetwork.channel.stats.ErrorCodeRecorder;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.stat.RequestStatCache;
import anetwork.channel.trace.TraceConfig;
import anetwork.channel.trace.TraceRecord;
import anetwork.channel.trace.TraceUtils;
import anetwork.channel.traffic.TrafficCounter;
import anetwork.channel.util.HostUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.Stat;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SuperviseData;
import org.apache.http.Header;

public class RequestStatistics {
    /**
     * Set once the network stats monitor is registered. It is read without the lock as a fast path
     * and checked again under statsMonitorLock.
     */
    private static volatile boolean statsMonitorRegistered = false;

    /**
     * Uses the same double-checked pattern for the exception monitor, guarded by
     * exceptionMonitorLock.
     */
    private static volatile boolean exceptionMonitorRegistered = false;

    private static Lock statsMonitorLock = new ReentrantLock();

    private static Lock exceptionMonitorLock = new ReentrantLock();

    /**
     * Zero means initTimes has not run; onBodyReceived and onFinish call it lazily in that case.
     */
    protected long mStartTime = 0;

    protected long mFinishTime;

    protected long receiveStartTime;

    protected long dnsEndTime;

    protected long connectedTime;

    protected long requestCreateTime;

    protected long sendStartTime;

    protected long sendEndTime;

    protected long responseTime;

    protected boolean connected = false;

    /**
     * Set by onResponseCode; volatile, so a read on another thread sees the update.
     */
    public volatile boolean responded = false;

    String logTag;

    /**
     * Created in the constructor and shared with the timeout tasks, which append to its
     * timeoutType.
     */
    StatisticData statisticData = null;

    /**
     * Stays null unless tracing was enabled in TraceConfig when this object was constructed.
     */
    private TraceRecord traceRecord;

    NetworkRequest request;

    public RequestStatistics(NetworkRequest request) {
        this.request = request;
        statisticData = new StatisticData(request);
        if (TraceConfig.getInstance().isTraceEnabled()) {
            traceRecord = new TraceRecord();
        }
    }

    public void setLogTag(String tag) {
        logTag = tag;
    }

    /**
     * Every phase timestamp starts at the start time, so any phase never marked later yields a
     * zero duration. requestCreateTime comes from the parcelable request when there is one, which
     * lets oneWayTime_ANet include time spent before this start.
     */
    public void initTimes() {
        mStartTime = System.currentTimeMillis();
        dnsEndTime = mStartTime;
        connectedTime = mStartTime;
        responseTime = mStartTime;
        receiveStartTime = mStartTime;
        mFinishTime = mStartTime;
        if (request.getParcelableRequest() != null) {
            requestCreateTime = request.getParcelableRequest().createTime;
        } else {
            requestCreateTime = mStartTime;
        }
    }

    public void markDnsEnd() {
        dnsEndTime = System.currentTimeMillis();
    }

    public void onConnected() {
        connectedTime = System.currentTimeMillis();
        connected = true;
    }

    public void markSendEnd() {
        sendEndTime = System.currentTimeMillis();
        // postBodyTime is measured from connectedTime, so it covers everything between the
        // connection and the end of sending.
        statisticData.postBodyTime = sendEndTime - connectedTime;
    }

    public boolean isTracing() {
        return TraceUtils.isTraceable(traceRecord);
    }

    /**
     * Records the URL, a copy of the connection's request headers, and pseudo-headers for
     * protocol, SSL, ip, port and proxy. The pseudo-headers go in last and replace any real header
     * of the same name. Failures are logged and swallowed, so tracing cannot fail the request.
     */
    public void traceHttpRequest(HttpURLConnection conn, NetworkRequest request) {
        if (TraceUtils.isTraceable(traceRecord)) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("TRACE", logTag, "HTTP onTraceRequest ---url=" + conn.getURL());
            }
            String host = null;
            try {
                host = request.getHost();
                // Details are captured only when isHostExcluded returns false; otherwise the record
                // is only flagged as not matching the host.
                if (!TraceConfig.getInstance().isHostExcluded(host)) {
                    traceRecord.url = conn.getURL().toString();
                    Map<String, List<String>> traceRequestProperties = new HashMap<>();

                    Map<String, List<String>> requestProperties = conn.getRequestProperties();
                    // Each value list is copied into a new ArrayList so the record shares no lists
                    // with the connection; a null list stays null.
                    for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
                        ArrayList<String> requestHeaderList = null;
                        if (entry.getValue() != null) {
                            requestHeaderList = new ArrayList<String>(entry.getValue());
                        }
                        traceRequestProperties.put(entry.getKey(), requestHeaderList);
                    }

                    traceRequestProperties.put("protocol", toStringList(request.getConnType().toString()));
                    traceRequestProperties.put("isSSL", toStringList(String.valueOf(request.isSSL())));
                    traceRequestProperties.put("ip", toStringList(request.getIp()));
                    traceRequestProperties.put("port", toStringList(request.getPort()));
                    traceRequestProperties.put("proxy", toStringList(NetworkStatusHelper.getProxyType()));
                    traceRecord.requestHeaders = traceRequestProperties;
                } else {
                    traceRecord.isMatchHost = false;
                }

            } catch (Throwable e) {
                TBSdkLog.e("ANet.Statistics", logTag, "[onTraceRequest] ---" + e.toString());
            }
        }
    }

    /**
     * Wraps one value in a single-element list and maps null to an empty string.
     */
    private ArrayList<String> toStringList(String str) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(str == null ? "" : str);
        return list;
    }

    /**
     * Passes no ip or port override, so both come from the request.
     */
    public void traceRequest(NetworkRequest request) {
        traceRequestDetail(request, null, null);
    }

    /**
     * Reads headers from the NetworkRequest and keeps one value per header name, so a later header
     * with the same name replaces an earlier one. An explicit requestIp or requestPort overrides
     * the request's own value, and a non-empty body is copied as well.
     */
    public void traceRequestDetail(NetworkRequest request, String requestIp, String requestPort) {
        if (TraceUtils.isTraceable(traceRecord) && request != null) {
            TBSdkLog.d("TRACE", logTag, "[onTraceRequest]---url=" + request.getUrl());
            String host = null;
            try {
                host = request.getHost();
                if (!TraceConfig.getInstance().isHostExcluded(host)) {
                    traceRecord.url = request.getUrl().toString();

                    Map<String, List<String>> traceRequestProperties = new HashMap<>();
                    List<Header> requestHeaders = request.getHeaders();
                    if (requestHeaders != null) {
                        for (Header h : requestHeaders) {
                            List<String> hList = new ArrayList<String>();
                            hList.add(h.getValue());
                            traceRequestProperties.put(h.getName(), hList);
                        }
                    }

                    traceRequestProperties.put("protocol", toStringList(request.getConnType().toString()));
                    traceRequestProperties.put("isSSL", toStringList(String.valueOf(request.isSSL())));
                    traceRequestProperties.put("ip", toStringList(requestIp != null ? requestIp : request.getIp()));
                    traceRequestProperties.put("port", toStringList(requestPort != null ? requestPort : request.getPort()));
                    traceRequestProperties.put("proxy", toStringList(NetworkStatusHelper.getProxyType()));
                    traceRecord.requestHeaders = traceRequestProperties;

                    // The body is copied byte for byte; a null or empty body leaves requestBody
                    // untouched.
                    byte[] body = request.getBody();
                    if (body != null && body.length > 0) {
                        byte[] postBody = new byte[body.length];
                        System.arraycopy(body, 0, postBody, 0, body.length);
                        traceRecord.requestBody = postBody;
                    }
                } else {
                    traceRecord.isMatchHost = false;
                }

            } catch (Throwable e) {
                TBSdkLog.e("ANet.Statistics", logTag, "[onTraceRequest] ---" + e.toString());
            }
        }
    }

    /**
     * Stores the caller's array itself rather than a copy, so later changes to it show in the
     * trace.
     */
    public void traceRequestBody(byte[] requestBodyData) {
        if (TraceUtils.isTraceable(traceRecord)) {
            traceRecord.requestBody = requestBodyData;
        }
    }

    /**
     * The status code is always recorded while tracing. Headers are replaced only when the map is
     * non-empty, with each list copied and null lists kept as null.
     */
    public void traceResponse(int statusCode, Map<String, List<String>> responseHeaders) {
        if (TraceUtils.isTraceable(traceRecord)) {
            try {
                traceRecord.statusCode = statusCode;
                if (responseHeaders != null && !responseHeaders.isEmpty()) {
                    // deep clone
                    Map<String, List<String>> traceResponseHeaders = new HashMap<>();
                    for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                        ArrayList<String> responseHeaderList = null;
                        if (entry.getValue() != null) {
                            responseHeaderList = new ArrayList<>();
                            for (String str : entry.getValue()) {
                                responseHeaderList.add(str);
                            }
                        }
                        traceResponseHeaders.put(entry.getKey(), responseHeaderList);
                    }
                    traceRecord.responseHeaders = traceResponseHeaders;
                }
            } catch (Throwable e) {
                TBSdkLog.e("ANet.Statistics", logTag, "[onTraceResponse] ---" + e.toString());
            }
        }
    }

    /**
     * A null or empty body is ignored, which leaves any earlier responseBody in place.
     */
    public void traceResponseBody(byte[] responseBodyData) {
        if (TraceUtils.isTraceable(traceRecord) && responseBodyData != null) {
            // deep clone
            try {
                if (responseBodyData.length > 0) {
                    byte[] responseBody = new byte[responseBodyData.length];
                    System.arraycopy(responseBodyData, 0, responseBody, 0, responseBodyData.length);
                    traceRecord.responseBody = responseBody;
                }
            } catch (Throwable e) {
                TBSdkLog.e("ANet.Statistics", logTag, "[onTraceResponseBody]trace clone ResponseBody error.---" + e.toString());
            }
        }
    }

    public void concludeTrace() {
        if (TraceUtils.isTraceable(traceRecord)) {
            TraceUtils.commitTrace(traceRecord);
        }
    }

    /**
     * Returns null when tracing is off. traceResponseData and concludeTraceResponse do nothing on
     * null, so the stream itself switches body capture on or off.
     */
    public ByteArrayOutputStream createTraceStream() {
        if (TraceUtils.isTraceable(traceRecord)) {
            return new ByteArrayOutputStream();
        }

        return null;
    }

    /**
     * Ends body capture: it flushes, copies the buffered bytes into the trace, closes the stream,
     * then commits the trace. The commit still runs if flush or close failed. With a null stream
     * nothing happens, including the commit.
     */
    public void concludeTraceResponse(ByteArrayOutputStream traceStream) {
        if (traceStream != null) {
            try {
                traceStream.flush();
                traceResponseBody(traceStream.toByteArray());
            } catch (Exception e) {
                TBSdkLog.e("ANet.Statistics", logTag, "[concludeTraceResponse] flush traceStream error ---" + e.toString());
            } finally {
                try {
                    traceStream.close();
                } catch (Exception e) {
                    TBSdkLog.e("ANet.Statistics", logTag, "[concludeTraceResponse] close traceStream error ---" + e.toString());
                }
            }
            concludeTrace();
        }
    }

    /**
     * Appends the first length bytes of data; on a write error the chunk is dropped and a warning
     * is logged.
     */
    public void traceResponseData(ByteArrayOutputStream traceStream, byte[] data, int length) {
        if (traceStream != null) {
            try {
                traceStream.write(data, 0, length);
            } catch (Exception e) {
                TBSdkLog.w("ANet.Statistics", logTag, "[traceResponseData]trace response data error ---" + e.toString());
            }
        }

    }

    /**
     * The rtt excludes server processing time, taken from the first s-rt header. For example,
     * connectedTime 1000, responseTime 1250 and s-rt 80 give rtt 170. A blank or unparsable s-rt
     * leaves serverRT unchanged.
     */
    public void onResponseCode(int statusCode, Map<String, List<String>> headers) {
        responded = true;
        responseTime = System.currentTimeMillis();
        if (headers != null) {
            List<String> rt = headers.get("s-rt");
            if (rt != null && !rt.isEmpty()) {
                String serverRT = rt.get(0);
                if (!StringUtils.isBlank(serverRT)) {
                    try {
                        statisticData.serverRT = Long.parseLong(serverRT);
                    } catch (NumberFormatException e) {
                        TBSdkLog.e("ANet.Statistics", logTag, "[onResponseCode]get serverRT error.", e);
                    }
                }
            }
        }
        statisticData.rtt = responseTime - connectedTime - statisticData.serverRT;
        statisticData.netTime = statisticData.rtt;
    }

    public void markFirstData() {
        receiveStartTime = System.currentTimeMillis();
        // firstDataTime counts from mStartTime, so it includes DNS, connect and wait time.
        statisticData.firstDataTime = (receiveStartTime - mStartTime);
    }

    public void onBodyReceived(long dataSize) {
        if (mStartTime == 0) {
            initTimes();
        }
        mFinishTime = System.currentTimeMillis();
        // sendSize comes from the request only for HTTP connections; other types keep any value
        // set by onSuperviseDataReceived.
        if (ConnTypeEnum.HTTP == request.getConnType()) {
            statisticData.sendSize = request.getSendSize();
        }
        statisticData.totalSize = dataSize;
        statisticData.recDataTime = mFinishTime - receiveStartTime;
        statisticData.receiveDataTime = statisticData.recDataTime;
        // Speed is size divided by receive time: 5000 over 20 gives 250. A non-positive receive
        // time falls back to the raw size, so there is no division by zero. The sent plus received
        // bytes then go to the traffic counter.
        statisticData.dataSpeed = statisticData.recDataTime > 0 ? statisticData.totalSize / statisticData.recDataTime : statisticData.totalSize;
        //traffic stats
        recordTraffic();
    }

    /**
     * Any positive HTTP code counts as success, and zero or negative as failure. A null event
     * keeps the earlier resultCode and success flag. The data is then cached under the full URL
     * unless the host is ignored.
     */
    public void onFinish(DefaultFinishEvent defaultFinishEvent, boolean traceException) {
        if (mStartTime == 0) {
            initTimes();
        }
        mFinishTime = System.currentTimeMillis();
        if (defaultFinishEvent != null) {
            statisticData.resultCode = (defaultFinishEvent.getHttpCode());
            if (statisticData.resultCode > 0) {
                statisticData.isRequestSuccess = true;
            } else {
                statisticData.isRequestSuccess = false;
            }
        }
        fillStatistics(traceException);

        if (!HostUtils.isIgnoredHost(request.getHost())) {
            RequestStatCache.getInstance().put(request.getUrl().toString(), getStatisticData());
        }

    }

    /**
     * Registers the stats dimensions and measures at most once. The flag is set in finally, so
     * after a failed attempt registration is not tried again.
     */
    private void registerNetworkStatsMonitor() {
        statsMonitorLock.lock();
        try {
            if (!statsMonitorRegistered) {
                TBSdkLog.i("ANet.Statistics", logTag, "[registerNetworkStatsAppMonitor]register NetworkStats AppMonitor executed.");
                DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension("host");
                dimensions.addDimension("ip");
                dimensions.addDimension("port");
                dimensions.addDimension("isSSL");
                dimensions.addDimension("isProxy");
                dimensions.addDimension("proxyType");
                dimensions.addDimension("isDNS");
                dimensions.addDimension("protocolType");
                dimensions.addDimension("retryTimes");
                dimensions.addDimension("isDemote");
                dimensions.addDimension("isCreateConn");
                dimensions.addDimension("netType");
                dimensions.addDimension("bizId");
                MeasureSet measures = MeasureSet.create();
                measures.addMeasure(new Measure("oneWayTime", 0d, 0d, 60000d));
                measures.addMeasure("firstDataTime");
                measures.addMeasure("sendBeforeTime");
                measures.addMeasure("sendDataTime");
                measures.addMeasure("sendDataSize");
                measures.addMeasure("recDataTime");
                measures.addMeasure("serverRT");
                measures.addMeasure("tcpLinkDate");
                measures.addMeasure("recDataSize");
                AppMonitor.register("networkPrefer", "network", measures, dimensions);
            }
        } catch (Throwable e) {
            TBSdkLog.e("ANet.Statistics", logTag, "[registerNetworkStatsAppMonitor] register NetworkStats appmonitor error ---" + e.toString());
        } finally {
            statsMonitorRegistered = true;
            statsMonitorLock.unlock();
        }
    }

    /**
     * Same once-only registration for the exception monitor, which has dimensions but no measures.
     */
    private static void registerNetworkExceptionMonitor() {
        exceptionMonitorLock.lock();
        try {
            if (!exceptionMonitorRegistered) {
                TBSdkLog.i("ANet.Statistics", "[registerNetworkExceptionAppMonitor]register NetworkException AppMonitor executed.");
                DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension("resultCode");
                dimensions.addDimension("exceptionType");
                dimensions.addDimension("host");
                dimensions.addDimension("errorMsg");
                dimensions.addDimension("exceptionStack");
                dimensions.addDimension("url");
                dimensions.addDimension("ip");
                dimensions.addDimension("port");
                dimensions.addDimension("isSSL");
                dimensions.addDimension("isProxy");
                dimensions.addDimension("proxyType");
                dimensions.addDimension("netType");
                dimensions.addDimension("isDNS");
                dimensions.addDimension("protocolType");
                dimensions.addDimension("dns");
                dimensions.addDimension("localIp");
                AppMonitor.register("networkPrefer", "networkException", null, dimensions);
            }
        } catch (Throwable e) {
            TBSdkLog.e("ANet.Statistics", "[registerNetworkExceptionAppMonitor] register NetworkException appmonitor error ---" + e.toString());
        } finally {
            exceptionMonitorRegistered = true;
            exceptionMonitorLock.unlock();
        }
    }

    /**
     * Registers the exception monitor on first use, then commits the args as dimension values.
     * Null or empty args are skipped, and commit errors are logged.
     */
    public static void commitNetworkException(Map<String, String> args) {
        if (!exceptionMonitorRegistered) {
            registerNetworkExceptionMonitor();
        }
        try {
            if (args != null && !args.isEmpty()) {
                DimensionValueSet dValue = DimensionValueSet.create();
                dValue.v(args);
                Stat.commit("networkPrefer", "networkException", dValue, null);
            }
        } catch (Throwable e) {
            TBSdkLog.e("ANet.Statistics", "[commitNetworkException] commit NetworkException appmonitor error ---" + e.toString());
        }
    }

    /**
     * Builds one success record, with dimensions from the request and its parcelable request and
     * measures from statisticData. retryTimes counts the current attempt while the request is
     * retrying, so a retry count of 1 reports 2. isCreateConn is 1 only when onTcpLinked stored a
     * positive link time.
     */
    private void commitNetworkStats(RequestInfo reqInfo) {
        if (!statsMonitorRegistered) {
            registerNetworkStatsMonitor();
        }
        try {
            ParcelableRequest parcelableRequest = request.getParcelableRequest();
            Map<String, String> args = new HashMap<>();
            args.put("host", statisticData.host);
            args.put("ip", reqInfo.ip);
            args.put("port", reqInfo.port);
            args.put("isSSL", statisticData.isSSL ? "1" : "0");
            args.put("isIPProxy", !StringUtils.isBlank(parcelableRequest.getProxyType()) ? "1" : "0");
            args.put("proxyType", parcelableRequest.getProxyType());
            args.put("isDNS", request.getDnsRecord() != null ? "1" : "0");
            args.put("protocolType", request.getProtocolType());
            args.put("retryTimes", String.valueOf(parcelableRequest.isRetrying() ? request.getRetryTimes() + 1 : request.getRetryTimes()));
            args.put("isDemote", parcelableRequest.isDemoted() ? "1" : "0");
            args.put("isCreateConn", statisticData.tcpLinkDate > 0 ? "1" : "0");
            args.put("netType", parcelableRequest.getNetType());
            args.put("bizId", String.valueOf(request.getBizId()));

            DimensionValueSet dValue = DimensionValueSet.create();
            dValue.v(args);

            MeasureValueSet measureValues = MeasureValueSet.create();
            measureValues.setValue("oneWayTime", statisticData.oneWayTime_AEngine);
            measureValues.setValue("firstDataTime", statisticData.firstDataTime);
            measureValues.setValue("sendBeforeTime", statisticData.spdyWaitTime);
            measureValues.setValue("sendDataTime", statisticData.postBodyTime);
            measureValues.setValue("sendDataSize", statisticData.sendSize);
            measureValues.setValue("recDataTime", statisticData.recDataTime);
            measureValues.setValue("recDataSize", statisticData.totalSize);
            measureValues.setValue("serverRT", statisticData.serverRT);
            measureValues.setValue("tcpLinkDate", statisticData.tcpLinkDate);
            Stat.commit("networkPrefer", "network", dValue, measureValues);
        } catch (Throwable e) {
            TBSdkLog.e("ANet.Statistics", "[commitNetworkStats] commit NetworkStats appmonitor error ---" + e.toString());
        }
    }

    private void fillStatistics(boolean traceException) {
        // dnsTime is clamped to zero when DNS was not marked after the start. oneWayTime_ANet runs
        // from request creation to finish, and oneWayTime_AEngine from initTimes to finish.
        statisticData.dnsTime = (int) (dnsEndTime > mStartTime ? dnsEndTime - mStartTime : 0);
        statisticData.tcpConnTime = (statisticData.tcpLinkDate);
        statisticData.oneWayTime_ANet = mFinishTime - requestCreateTime;
        statisticData.oneWayTime_AEngine = mFinishTime - mStartTime;

        RequestInfo reqInfo = RequestInfo.fromRequest(request);
        statisticData.ip_port = reqInfo.ip_port;
        statisticData.api_v = reqInfo.getApiKey();
        // Nothing is committed unless traceException is true. Successful requests then go to the
        // stats monitor, and failed ones to the exception monitor with type rt.
        if (traceException) {
            if (statisticData.isRequestSuccess) {
                commitNetworkStats(reqInfo);
            } else {    //exception
                ParcelableRequest parcelableRequest = request.getParcelableRequest();
                String url = request.getUrl().toString();
                // encode the illegal url which like xxx??xxx
                if (url.contains("??")) {
                    url = URLEncoder.encode(url);
                } else {
                    // Otherwise only authority and path are kept, which drops scheme, query and
                    // fragment.
                    url = request.getUrl().getAuthority() + request.getUrl().getPath();
                }
                Map<String, String> args = new HashMap<>();
                args.put("resultCode", String.valueOf(statisticData.resultCode));
                args.put("exceptionType", "rt");
                args.put("host", statisticData.host);
                args.put("errorMsg", "request fail");
                args.put("url", url);
                args.put("ip", reqInfo.ip);
                args.put("port", reqInfo.port);
                args.put("isSSL", statisticData.isSSL ? "1" : "0");
                // Here the parcelable request may be null, so isIPProxy falls back to 0 and
                // proxyType and netType to null.
                args.put("isIPProxy", parcelableRequest != null && !StringUtils.isBlank(parcelableRequest.getProxyType()) ? "1" : "0");
                args.put("proxyType", parcelableRequest != null ? parcelableRequest.getProxyType() : null);
                args.put("netType", parcelableRequest != null ? parcelableRequest.getNetType() : null);
                args.put("isDNS", request.getDnsRecord() != null ? "1" : "0");
                args.put("protocolType", request.getProtocolType());
                commitNetworkException(args);
            }
        }

    }

    public void commitSocketTimeout(URL u) {
        // The report runs through an AsyncTask, whose doInBackground executes off the caller's
        // thread. If starting the task throws, the stack trace is printed and the caller
        // continues.
        try {
            (new SocketTimeoutTask(this, u)).execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void commitConnectTimeout(URL u) {
        // Same as commitSocketTimeout, but for a connect timeout.
        try {
            (new ConnectTimeoutTask(this, u)).execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void commitException(final int resultCode, final String errMessage, final Throwable e) {
        // Hands result code, message and throwable to an ExceptionCommitTask; a failure to start
        // it is logged as a warning.
        try {
            (new ExceptionCommitTask(this, errMessage, e, resultCode)).execute();
        } catch (Throwable e1) {
            TBSdkLog.w("ANet.Statistics", "[onException] commit Network Exception error.", e1);
        }
    }

    /**
     * When the degrade cache marks the URL's host as degraded, clears that host's recorded error
     * codes and returns true. Any failure while clearing is ignored.
     */
    public boolean checkDegrade() {
        if (SpdyDegradeCache.isHostDegraded(request.getUrl())) {
            try {
                ErrorCodeRecorder.removeErrorCodes(request.getHost());
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * The link time feeds tcpConnTime and the isCreateConn dimension in fillStatistics.
     */
    public void onTcpLinked(long time) {
        statisticData.tcpLinkDate = time;
        connected = true;
    }

    public void onSuperviseDataReceived(SuperviseData data) {
        if (data != null) {
            sendEndTime = data.sendEnd;
            sendStartTime = data.sendStart;
            // If either send time is missing, both collapse onto connectedTime, which makes
            // spdyWaitTime and postBodyTime zero.
            if (sendEndTime <= 0 || sendStartTime <= 0) {
                sendStartTime = connectedTime;
                sendEndTime = sendStartTime;
            }
            statisticData.spdyWaitTime = sendStartTime - connectedTime;

            statisticData.postBodyTime = sendEndTime > sendStartTime ? sendEndTime - sendStartTime : 0;
            // For example, sendStart 1010, responseEnd 1300 and serverRT 50 give rtt 240. A
            // non-positive raw rtt falls back to finish minus connect time, and mFinishTime is
            // refreshed first if it has not moved past the start.
            statisticData.rtt = data.responseEnd - sendStartTime;
            if (statisticData.rtt <= 0) {
                if (mFinishTime <= mStartTime) {
                    mFinishTime = System.currentTimeMillis();
                }
                statisticData.rtt = mFinishTime - connectedTime;
            }
            statisticData.rtt -= statisticData.serverRT;

            statisticData.netTime = statisticData.rtt;
            // Measured from the supervise requestStart when that is not before mStartTime,
            // otherwise from mStartTime.
            statisticData.firstDataTime = data.requestStart >= mStartTime ? receiveStartTime - data.requestStart : receiveStartTime - mStartTime;
            statisticData.responseBodySize = data.recvBodySize;
            statisticData.oneWayTime_Jni = data.responseEnd - data.requestStart;
            // Body plus compressed size. An HTTP onBodyReceived that runs later replaces this with
            // the request's own count.
            statisticData.sendSize = data.bodySize + data.compressSize;
        } else {
            TBSdkLog.i("ANet.Statistics", logTag, "[onStaticsDataReceived]底层统计数据为空");
        }
    }

    public StatisticData getStatisticData() {
        return statisticData;
    }

    public String getLogTag() {
        return logTag;
    }

    /**
     * Each append adds a pipe-prefixed segment to timeoutType, so several events build a trail. A
     * stream close with code 0 adds nothing.
     */
    public void appendStreamClosed(int code) {
        if (code != 0 && statisticData != null)
            statisticData.timeoutType += "|streamClosed:" + code;
    }

    public void appendSessionClosed(String message) {
        if (statisticData != null)
            statisticData.timeoutType += "|sessionClosed:" + message;
    }

    public void appendTimeout(String timeoutType) {
        if (statisticData != null) {
            statisticData.timeoutType += "|timeout:" + timeoutType;
        }
    }

    private void recordTraffic() {
        // Sent plus received bytes are added under the request's bizId, type and host before
        // checkPersistTrigger runs.
        long tmpFlow = statisticData.sendSize + statisticData.totalSize;
        TrafficCounter.addStats(request.getBizId(), request.getRequestType(), request.getHost(), tmpFlow);
        TrafficCounter.checkPersistTrigger();
    }

}
