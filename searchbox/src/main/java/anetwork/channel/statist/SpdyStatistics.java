/*
 * Tracks traffic per SPDY session in a static map. onConnect adds an entry keyed by the session,
 * onRequest and onData add to its counters, and onClose copies keep-alive and reuse figures into
 * it and then removes it. Each method locks the class object around map access. Events for
 * sessions not yet connected or already closed are ignored, as are null sessions.
 */
package anetwork.channel.statist;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

public class SpdyStatistics {
	/**
	 * Other code touching this map must lock SpdyStatistics.class to stay consistent with these
	 * methods.
	 */
	public static Map<SpdySession, SessionInfo> sessionMap = new HashMap<SpdySession, SessionInfo>();

	public static void onConnect(SpdySession session, String host, String port) {
		if (session == null) {
			return;
		}

		if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
			TBSdkLog.d("ANet.SessionStatistic", "spdy session connect. host=" + host + " port=" + port);
		}
		synchronized (SpdyStatistics.class) {
			// A second connect for the same session keeps the existing entry and its counters.
			if (!sessionMap.containsKey(session)) {
				SessionInfo sessionInfo = new SessionInfo(host, port);
				sessionMap.put(session, sessionInfo);
			}
		}
	}

	public static void onRequest(SpdySession session) {
		if (session == null) {
			return;
		}
		synchronized (SpdyStatistics.class) {
			if (sessionMap.containsKey(session)) {
				sessionMap.get(session).requestCount += 1;
			}
		}
	}

	public static void onData(SpdySession session, SuperviseData data) {
		if (session == null || data == null) {
			return;
		}

		synchronized (SpdyStatistics.class) {

			if (sessionMap.containsKey(session)) {
				SessionInfo sessionInfo = sessionMap.get(session);
				// Adds body plus compressed size per direction; for example, a body of 300 and a
				// compressed size of 40 add 340 to totalSendSize.
				long sendSize = data.bodySize + data.compressSize;
				long recSize = data.recvBodySize + data.recvCompressSize;
				sessionInfo.totalSendSize += sendSize;
				sessionInfo.totalRecvSize += recSize;

				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					StringBuilder sb = new StringBuilder(128);
					sb.append("current spdy request. sendSize=").append(sendSize);
					sb.append(" recSize=").append(recSize);
					sb.append(" totalSendSize=").append(sessionInfo.totalSendSize);
					sb.append(" totalRecSize=").append(sessionInfo.totalRecvSize);

					TBSdkLog.d("ANet.SessionStatistic", sb.toString());
				}
			}

		}
	}

	public static void onClose(SpdySession session, SuperviseConnectInfo info) {
		if (session == null) {
			return;
		}
		synchronized (SpdyStatistics.class) {
			if (sessionMap.containsKey(session)) {
				SessionInfo sessionInfo = sessionMap.get(session);
				// info must be non-null for a tracked session; the closing figures are stored on
				// the entry right before it leaves the map.
				sessionInfo.keepaliveSeconds = info.keepalive_period_second;
				sessionInfo.reusedCounter = info.reused_counter;

				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					TBSdkLog.d("ANet.SessionStatistic", "spdy session closed. host=" + sessionInfo.host);
				}

				sessionMap.remove(session);
			}
		}
	}

}
