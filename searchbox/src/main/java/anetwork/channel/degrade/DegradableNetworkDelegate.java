/*
 * Routes each request to an HTTP delegate or a SPDY delegate, and falls back to HTTP when the SPDY
 * path reports a degrade. asyncSend attaches the channel info, then picks HTTP when a proxy is
 * active, SPDY is switched off, or SpdyDegradeCache says to degrade. Otherwise sendBySpdy wraps
 * the caller's listener so that an onDegrade callback records the error code and resends the
 * request over HTTP. The FutureResult returned to the caller is then repointed at the HTTP future,
 * so a caller waiting on it gets the retried response. syncSend and getConnection are both built
 * on asyncSend.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.URLUtil;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ConnectionDelegate;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.config.ChannelBootstrap;
import anetwork.channel.config.ChannelInfo;
import anetwork.channel.degrade.cache.SpdyDegradeCache;
import anetwork.channel.http.HttpNetworkDelegate;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.session.SessionUtil;
import anetwork.channel.stats.ErrorCodeRecorder;
import anetwork.channel.util.CommonNetworkListener;
import anetwork.channel.util.HostUtils;

import mtopsdk.common.util.TBSdkLog;

public class DegradableNetworkDelegate extends RemoteNetwork.Stub {

	private static final String TAG = "ANet.DegradableNetworkDegate";

	/**
	 * Index 0 holds the HTTP delegate and index 1 the SPDY delegate; read them only through
	 * getHttpDelegate and getSpdyDelegate.
	 */
	RemoteNetwork.Stub[] delegates = new RemoteNetwork.Stub[2];

	public DegradableNetworkDelegate(Context context) {
	    delegates[0] = new HttpNetworkDelegate(context);
	    delegates[1] = new ANetworkDelegate(context);
	}

    @Override
	public NetworkResponse syncSend(ParcelableRequest request) {
		NetworkResponse response = null;
		// No listener is passed, so the result is only available through the future.
		ParcelableFuture future = asyncSend(request, null);
		try {
			// Waits at most 20000 ms. A timeout or any other exception yields null, and so does a
			// null future from sendByHttp, because the NullPointerException is caught here too.
			response = future.get(20000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public ParcelableFuture asyncSend(ParcelableRequest request, final ParcelableNetworkListener listener) {
		String url = request.getURL().toString();
		ChannelInfo channelInfo = ChannelBootstrap.getChannelInfo(url);
		// Set before routing, because the degrade check below and the delegates read the channel
		// info from the request.
		request.setChannelInfo(channelInfo);
		// The proxy and SPDY-switch checks come first and skip the degrade cache entirely.
		if (NetworkStatusHelper.isProxy() || !SessionUtil.isSpdyEnabled()) {
			TBSdkLog.i(TAG, request.getSeqNo(), "[asyncSend]当前网络存在Proxy或spdy开关被关闭, 直接走HTTP");
			return sendByHttp(request, listener);
		} else if (SpdyDegradeCache.shouldDegradeRequest(request.getURL(), HostUtils.isHttpsUrl(url), channelInfo)) {
			// The cache asks for HTTP because the host is degraded or the channel disables SPDY
			// for this scheme.
			TBSdkLog.i(TAG, request.getSeqNo(), "[asyncSend]SPDY to HTTP");
			return sendByHttp(request, listener);
		} else {
			return sendBySpdy(request, listener);
		}
	}

	private ParcelableFuture sendByHttp(ParcelableRequest request, ParcelableNetworkListener listener) {
		ParcelableFuture future = null;
		try {
		    // Any Throwable is logged and turns into a null future rather than propagating.
		    future = getHttpDelegate().asyncSend(request, listener);
		} catch (Throwable e) {
			TBSdkLog.w(TAG, "http asyncSend failed:", e);
		}
		return future;
	}

	private FutureResult sendBySpdy(final ParcelableRequest request, final ParcelableNetworkListener listener) {
		TBSdkLog.i(TAG, request.getSeqNo(), "send request by SPDY.");
		// Created with no inner future so the degrade listener can capture it; the SPDY future is
		// attached after asyncSend returns.
		final FutureResult result = new FutureResult(null);
		CommonNetworkListener degradeListener = new CommonNetworkListener(listener) {
			
			@Override
			protected void initState() {
				super.initState();
				// Keeps the flags set by the parent's initState and adds bit 8.
				stateFlags |= 8;
			}
			
			@Override
			public boolean onDegrade(int errorCode, String hostKey, String ip, int port) {
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
					TBSdkLog.i(TAG, "[sendBySpdy]onDegrade errorCode=" + errorCode);
				}
				// Passes the caller's own listener, not this wrapper, so the HTTP retry reports
				// straight to the caller and shares the same result object.
				return DegradableNetworkDelegate.this.onDegrade(errorCode, hostKey, ip, port, request, listener, result);
			}
		};

		ParcelableFuture future = null;
		try {
			future = getSpdyDelegate().asyncSend(request, degradeListener);
		} catch (Throwable e) {
			TBSdkLog.w(TAG, "[sendBySpdy]spdy asyncSend failed:", e);
		}
		result.setDelegate(future);
		return result;
	}
	
	/**
	 * SPDY请求降级逻辑
	 */
	final boolean onDegrade(int errorCode, String key, String ip, int port, 
			ParcelableRequest request, ParcelableNetworkListener listener, FutureResult result) {

		// String.valueOf is used here only for the log text.
		String url = String.valueOf(request.getURL());
		TBSdkLog.i(TAG, request.getSeqNo(), "执行降级逻辑，errorCode=" + errorCode + ", ip=" + ip + ", port=" + port + ", url=" + url);
		boolean isHttps = URLUtil.isHttpsUrl(request.getURL().toString());
		// The error code is stored under the host key before the retry, and this method then
		// always returns true.
		ErrorCodeRecorder.addErrorCode(key, errorCode);
		degradeToHttp(request, listener, result, key, ip, port, isHttps, errorCode);
		return true;
	}
	
	/**
	 * SPDY => HTTP
	 */
	private void degradeToHttp(ParcelableRequest request, ParcelableNetworkListener listener, 
			FutureResult result, final String cacheKey, String ip, int port, boolean https,
			int errorCode) {

		TBSdkLog.i(TAG, request.getSeqNo(), "SPDY => HTTP");
		// 这两个错误码直接降级，不允许恢复
		boolean disableDegrade = errorCode == -2030 || errorCode == -2031;

		// On these codes the global switch makes isDegradeRequired return true for every URL from
		// then on, so no request tries SPDY again.
		if (disableDegrade) {
			TBSdkLog.i(TAG, "SPDY直接降级，不允许恢复");
			SpdyDegradeCache.degradeHost(cacheKey);
			SpdyDegradeCache.setDegradeDisabled(true);
		}

		// Marks the request as degraded before the HTTP resend.
		request.setDegraded(true);
		// For other codes the host is counted as degraded only once HTTP gives a non-negative
		// response code. With the default errorThreshold of 5, five such successful fallbacks
		// block SPDY for good, while each single one blocks it for 30 seconds.
		ParcelableFuture future = sendByHttp(request, disableDegrade ? listener : new CommonNetworkListener(listener) {
			@Override
			public boolean onResponseCode(int responseCode, ParcelableHeader headers, ParcelableObject cache)
					throws RemoteException {
				if (responseCode >= 0) {
					TBSdkLog.i(TAG, "HTTP重试成功，降级");
					// replace spdy to http if the http retry is ok
					SpdyDegradeCache.degradeHost(cacheKey);
				}
				return super.onResponseCode(responseCode, headers, cache);
			}
		});

		// Sets the refreshing flag so that a get() already blocked on the SPDY future waits again
		// on the HTTP one.
		result.refreshDelegate(future);
	}
	

    private RemoteNetwork.Stub getHttpDelegate() {
        return delegates[0];
    }

    private RemoteNetwork.Stub getSpdyDelegate() {
        return delegates[1];
    }

	@Override
	public Connection getConnection(ParcelableRequest request) {
		ConnectionDelegate connectionDelegate = new ConnectionDelegate();
		// Returns at once while the request runs; the ConnectionDelegate receives the callbacks
		// through its listener.
		asyncSend(request, new ParcelableNetworkListenerWrapper(connectionDelegate.getNetworkListener(), null, null));
		return connectionDelegate;
	}
}
