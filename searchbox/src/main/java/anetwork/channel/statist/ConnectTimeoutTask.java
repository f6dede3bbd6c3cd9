/*
 * Background task that reports one HTTP connect timeout for the owning RequestStatistics. It
 * appends a connect marker to the owner's timeout trail, builds exception arguments from the
 * owner's request, adds URL, local IP and DNS server details, and commits them as a network
 * exception. Exceptions raised along the way are caught and logged, so a failed report does not
 * reach the caller.
 */
package anetwork.channel.statist;

import android.os.AsyncTask;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

class ConnectTimeoutTask extends AsyncTask<Void, Integer, Void> {
    final RequestStatistics owner;

    final URL url;

    ConnectTimeoutTask(RequestStatistics owner, URL url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (owner.statisticData != null) {
                owner.statisticData.timeoutType += "|connect";
            }
            // When no argument map comes back, nothing is committed and only the timeout marker
            // remains.
            Map<String, String> args = StatUtils.buildExceptionArgs("HTTP Connect Timeout", null, owner.request);
            if (args != null) {
                // A null URL gives an empty host and url instead of an exception.
                String host = url == null ? "" : url.getHost();
                args.put("url", url == null ? "" : url.toString());
                args.put("localIp", StatUtils.getLocalIp(host));
                args.put("dns", StatUtils.getDnsServers().toString());
                // The fixed result code -203 and type nw set this report apart from the socket
                // timeout report, which uses -204.
                args.put("resultCode", String.valueOf(-203));
                args.put("exceptionType", "nw");
                RequestStatistics.commitNetworkException(args);
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("ANet.Statistics", owner.logTag, "[onConnectTimeout] commit Network Exception args=" + args);
                }
            }
        } catch (Exception e) {
            TBSdkLog.w("ANet.Statistics", "[onConnectTimeout] commit Network Exception error.", e);
        }

        return null;
    }
}
