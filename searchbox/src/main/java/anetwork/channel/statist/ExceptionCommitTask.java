/*
 * Collects a failed request's details into a string map on a background thread and passes it to
 * RequestStatistics.commitNetworkException. StatUtils.buildExceptionMap builds the base map. The
 * task then adds the url, local IP, DNS, host, a result code and a fixed exception type, and logs
 * the map when debug logging is on. Any Exception raised while building or committing is caught
 * and logged as a warning, so it does not propagate out of doInBackground.
 */
package anetwork.channel.statist;

import android.os.AsyncTask;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog$LogEnable;

class ExceptionCommitTask extends AsyncTask<Void, Integer, Void> {
    final RequestStatistics statistics;
    final String msg;
    final Throwable exception;
    /**
     * Result code to report when non-zero; zero means statistics.statisticData.resultCode is
     * reported instead.
     */
    final int overrideResultCode;

    ExceptionCommitTask(RequestStatistics statistics, String msg, Throwable exception, int overrideResultCode) {
        this.statistics = statistics;
        this.msg = msg;
        this.exception = exception;
        this.overrideResultCode = overrideResultCode;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Map<String, String> args = StatUtils.buildExceptionMap(msg, exception, statistics.request);
            // A null map from buildExceptionMap means nothing is committed or logged.
            if (args != null) {
                String host = statistics.request.getHost();
                // A request without a URL is reported with an empty url string rather than null.
                args.put("url", statistics.request.getUrl() == null ? "" : statistics.request.getUrl().toString());
                args.put("localIp", StatUtils.getLocalIp(host));
                args.put("dns", StatUtils.getDns().toString());
                args.put("host", host);
                // a non-zero override takes precedence over the recorded result code
                args.put("resultCode", overrideResultCode == 0 ? statistics.statisticData.resultCode + "" : overrideResultCode + "");
                args.put("exceptionType", "nw");
                RequestStatistics.commitNetworkException(args);
                if (TBSdkLog.isLogEnable(TBSdkLog$LogEnable.DebugEnable)) {
                    TBSdkLog.d("ANet.Statistics", statistics.logTag, "[onException] commit Network Exception args=" + args);
                }
            }
        } catch (Exception e) {
            TBSdkLog.w("ANet.Statistics", "[onException] commit Network Exception error.", e);
        }
        return null;
    }
}
