/*
 * Background task that reports one HTTP socket timeout for the owning RequestStatistics. It
 * appends a socket marker to the owner's timeout trail, builds exception arguments from the
 * owner's request, adds URL, host, local IP and DNS server details, and commits them as a network
 * exception. Exceptions raised along the way are caught and logged, so the report never fails the
 * caller.
 */
package anetwork.channel.statist;

import android.os.AsyncTask;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

class SocketTimeoutTask extends AsyncTask<Void, Integer, Void> {
    final RequestStatistics owner;

    final URL url;

    SocketTimeoutTask(RequestStatistics owner, URL url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (owner.statisticData != null) {
                owner.statisticData.timeoutType += "|socket";
            }
            // When no argument map comes back, nothing is committed and only the timeout marker
            // remains.
            Map<String, String> args = StatUtils.buildExceptionArgs("HTTP Socket Timeout", null, owner.request);
            if (args != null) {
                String host = url == null ? "" : url.getHost();
                args.put("url", url == null ? "" : url.toString());
                args.put("localIp", StatUtils.getLocalIp(host));
                args.put("dns", StatUtils.getDnsServers().toString());
                // Unlike the connect timeout report, this one sets the host argument explicitly,
                // using the URL's host or an empty string when the URL is null.
                args.put("host", host);
                // The fixed result code -204 and type nw mark this report as a socket timeout.
                args.put("resultCode", String.valueOf(-204));
                args.put("exceptionType", "nw");
                RequestStatistics.commitNetworkException(args);
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("ANet.Statistics", owner.logTag, "[onSocketTimeout] commit Network Exception args=" + args);
                }
            }
        } catch (Exception e) {
            TBSdkLog.w("ANet.Statistics", "[onSocketTimeout] commit Network Exception error.", e);
        }

        return null;
    }
}
