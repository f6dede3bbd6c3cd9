/*
 * Receives callbacks for a whole SpdySession and fans ping, connect and connection-failure events
 * out to that session's stream callbacks. Each of those three events is packed into an
 * ASessionCallbackParam tagged with a method id and passed to dispatch. Dispatch notifies every
 * stream callback that implements SessionCallback. SSL metadata is read and written through
 * SSLMetaStore, keyed by the session domain. Close events only feed SpdyStatistics, and custom
 * control frames and bio pings are ignored.
 */
package anetwork.channel.anet;

import anet.channel.GlobalContext;
import anet.channel.util.SSLMetaStore;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStreamContext;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;

public class SessionCallbackDispatcher implements SessionCb{
	private static final String TAG = "ANet.ASessionCallbackDispatcher";

	@Override
	public void spdyCustomControlFrameFailCallback(SpdySession session, Object obj, int type, int err) {
	}

	@Override
	public void spdyCustomControlFrameRecvCallback(SpdySession session,
			Object obj, int type, int flags, int id, int len, byte[] data) {
	}

	@Override
	public void spdyPingRecvCallback(SpdySession session, long uniId, Object obj) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
			TBSdkLog.d(TAG, "[spdyPingRecvCallback]" + session);

		// Carries the ping id and the session user data; connection statistics are updated only
		// after every stream has been notified.
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = session;
		param.pingId = uniId;
		param.sessionUserData = obj;
		param.methodId = ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK;
		dispatch(session, param);
		anetwork.channel.statist.SpdyStatistics.onRequest(session);
	}

	@Override
	public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo superviseConnectInfo) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
			TBSdkLog.d(TAG, "[spdySessionConnectCB]" + session);
		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = session;
		param.connectInfo = superviseConnectInfo;
		param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB;
		dispatch(session, param);
	}

	@Override
	public byte[] getSSLMeta(SpdySession session) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
			TBSdkLog.d(TAG, null, "domain: " + session.getDomain());

		// Returns whatever SSLMetaStore holds for this domain under the global context; putSSLMeta
		// writes under the same key.
		return SSLMetaStore.getSSLMeta(GlobalContext.getContext(), session.getDomain());
	}

	@Override
	public void bioPingRecvCallback(SpdySession session, int uniId) {
	}

	@Override
	public void spdySessionFailedError(SpdySession session, int errorId, Object obj) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
			TBSdkLog.d(TAG, "[spdySessionFailedError] error =" + errorId);

		ASessionCallbackParam param = new ASessionCallbackParam();
		param.session = session;
		param.error = errorId;
		param.methodId = ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR;
		dispatch(session, param);
	}

	@Override
	public void spdySessionCloseCallback(SpdySession session, Object obj, SuperviseConnectInfo superviseConnectInfo, int errorId) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
			TBSdkLog.d(TAG, "[spdySessionCloseCallback]" + session);
			
		// Close is not dispatched to streams; statistics are recorded only when connect info is
		// supplied.
		if (superviseConnectInfo != null) {
			anetwork.channel.statist.SpdyStatistics.onClose(session, superviseConnectInfo);
		}
	}

	@Override
	public int putSSLMeta(SpdySession session, byte[] metaData) {
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
			TBSdkLog.d(TAG, null, "domain: " + session.getDomain() + " len: " + metaData.length);

		return SSLMetaStore.putSSLMeta(GlobalContext.getContext(), session.getDomain(), metaData);
	}

	private void dispatch(SpdySession session, ASessionCallbackParam param) {
		if (session == null || param == null) {
			TBSdkLog.w(TAG, "[dispatcherCallBack] session is null.");
			return;
		}
		
		// The stream list is read before any cleanUp runs, so the streams present when the event
		// arrived are the ones notified.
		SpdyStreamContext[] cbs = session.getAllStreamCb();
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
			TBSdkLog.d(TAG, "[dispatcherCallBack] cb_size=" + ((cbs == null) ? 0 : cbs.length));
		
		// A failed connection cleans up the session first; an error from cleanUp is logged and the
		// streams are still notified.
		if(ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR == param.methodId){//连接失败，close掉session
			try{
				session.cleanUp();
			}
			catch(Throwable e){
				TBSdkLog.w(TAG, "[dispatcherCallBack]session close() error", e);
			}
		}
		
		
		
		if (cbs != null) {
			for (int i = 0; i < cbs.length; i++) {
				Spdycb cb = cbs[i].callBack;
				// Stream callbacks of other Spdycb types are skipped; the instanceof check also
				// rejects null.
				if (cb != null && cb instanceof SessionCallback) {
					((SessionCallback) cb).onSessionEvent(param);
				}
			}
		}
	}
	
}
