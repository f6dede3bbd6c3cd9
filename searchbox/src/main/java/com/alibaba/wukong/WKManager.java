/*
 * Static, process-wide holder of SDK settings: environment, user agent suffix, app key, per-module
 * version numbers, named data fetchers, push listener routing and the background executor. All
 * state lives in static fields, so every caller shares one configuration, which the getters such
 * as getUserAgent, getWKVersion and getExecutor read back. Connection and listener calls forward
 * to the LWP network layer and the push listener registries.
 */
package com.alibaba.wukong;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wukong.auth.AuthTasks;
import com.alibaba.wukong.auth.PushListenerRegistry;
import com.alibaba.wukong.auth.SyncPushListenerRegistry;
import com.alibaba.wukong.base.DefaultThreadExecutor;
import com.alibaba.wukong.push.CommandListener;
import com.alibaba.wukong.push.WKPushListener;
import com.alibaba.wukong.push.WKSyncPushListener;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class WKManager {

	/**
	 * Starts as ONLINE; setEnvironment ignores null, so this never becomes null.
	 */
	protected static WKConstants.Environment mEnv = WKConstants.Environment.ONLINE;
	/**
	 * Maps module name to version; setVersion fills it and getWKVersion joins it, and the
	 * concurrent map lets threads register while others read.
	 */
	private static final Map<String, Integer> mWKModules = new ConcurrentHashMap<String, Integer>();
	private static final Map<String, DataFetcher> mDataFetchers = new ConcurrentHashMap<String, DataFetcher>();
	private static String mCustomUA = null;
	private static String mAppKey = null;
	
	public static void setEnvironment(WKConstants.Environment env) {
        if (null != env) {
        	mEnv = env;
        }
    }
	
    public static WKConstants.Environment getEnvironment() {
        return mEnv;
    }
    
    public static void setCustomUserAgent(String ua) {
    	mCustomUA = ua;
    }
    
	/**
	 * Builds, for example, "Android/13 (Brand Model;en_US) App/1.0 custom", with brand and model
	 * UTF-8 encoded; the custom part and its leading space appear only when setCustomUserAgent
	 * gave a non-empty value.
	 */
	public static String getUserAgent(Context context) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("Android/");
    	sb.append(android.os.Build.VERSION.RELEASE);
    	sb.append(" (");
    	sb.append(Utils.utf8Encode(android.os.Build.BRAND));
    	sb.append(" ");
    	sb.append(Utils.utf8Encode(android.os.Build.MODEL));
    	sb.append(";");
    	sb.append(Locale.getDefault().toString());
    	sb.append(") App/");
    	sb.append(AndroidTools.getVersionName(context));
    	if (!TextUtils.isEmpty(mCustomUA)) {
    		sb.append(" ");
    		sb.append(mCustomUA);
    	}
    	return sb.toString();
    }
	
	/**
	 * Only connect and disconnect events reach the listener; the other callbacks are dropped, and
	 * the disconnect reason is always an empty string, with the exception discarded.
	 */
	public static void registerConnectionListener(final ConnectionListener listener) {
		LWP.addNetworkListener(new NetworkListener.NetworkListenerAdapter() {
			@Override
			public void onNetworkUnavailable() {
			}

			@Override
			public void onConnectFailed(Exception e) {
			}

			@Override
			public void onConnected() {
				listener.onConnected();
			}
			
			@Override
			public void onDisconnected(Exception e) {
				listener.onDisconnected("");
			}

			@Override
			public void onRequest(long start, long end, String uri) {
			}
		});
	}
	
	public static synchronized boolean isConnected() {
		return AuthTasks.getClient().isConnected();
	}
	
	public static void setVersion(String module, int version) {
		if (!TextUtils.isEmpty(module)) {
			mWKModules.put(module, version);
		}
	}
	
	/**
	 * Joins entries as name:version separated by commas, e.g. im:3,base:2; the order follows the
	 * map's iteration and is not fixed, and an empty registry yields an empty string.
	 */
	public static String getWKVersion() {
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (Map.Entry<String, Integer> entry : mWKModules.entrySet()) {
			if (first) {
				first = false;
			} else {
				result.append(",");
			}
			result.append(entry.getKey()).append(":").append(entry.getValue());
		}
		return result.toString();
	}
	
	public static void addDataFetcher(String key, DataFetcher value) {
		if (!TextUtils.isEmpty(key) && null != value) {
			mDataFetchers.put(key, value);
		}
	}
	
	/**
	 * Returns null for an empty or unregistered key; otherwise it calls the fetcher each time, so
	 * values are not cached here.
	 */
	public static Object getDataValue(String key) {
		Object result = null;
		if (!TextUtils.isEmpty(key)) {
			DataFetcher fetcher = mDataFetchers.get(key);
			if (null != fetcher) {
				result = fetcher.fetch();
			}
		}
		return result;
	}
	
	/**
	 * Lazily reads the wk.appKey manifest meta-data; if that is also empty, the lookup repeats on
	 * the next call. A value from setAppKey wins while it is non-empty.
	 */
	public static String getAppKey(Context context) {
		if (TextUtils.isEmpty(mAppKey)) {
			mAppKey = AndroidTools.getMetaData(context, "wk.appKey");
		}
		return mAppKey;
	}

	public static void setAppKey(String appKey) {
		mAppKey = appKey;
	}
	
	/**
	 * Types are checked in order, so a listener implementing more than one interface is registered
	 * only as the first match, and any other WKListener is ignored; unregisterListener uses the
	 * same order, so removal matches registration.
	 */
	public static void registerListener(WKListener listener) {
		if (listener instanceof WKPushListener) {
			PushListenerRegistry.addListener((WKPushListener) listener);
		} else if (listener instanceof WKSyncPushListener) {
			SyncPushListenerRegistry.addListener((WKSyncPushListener) listener);
		} else if (listener instanceof CommandListener) {
			PushListenerRegistry.addListener((CommandListener) listener);
		}
	}
	
	public static void unregisterListener(WKListener listener) {
		if (listener instanceof WKPushListener) {
			PushListenerRegistry.removeListener((WKPushListener) listener);
		} else if (listener instanceof WKSyncPushListener) {
			SyncPushListenerRegistry.removeListener((WKSyncPushListener) listener);
		} else if (listener instanceof CommandListener) {
			PushListenerRegistry.removeListener((CommandListener) listener);
		}
	}

	private static Executor mExecutor;
	
	public static void setExecutor(Executor executor) {
		if (executor != null) {
			mExecutor = executor;
		}
	}
	
	/**
	 * Creates the default three-thread executor on first use unless setExecutor supplied one
	 * earlier; synchronized so concurrent first calls here share a single instance.
	 */
	public static synchronized Executor getExecutor() {
		if (null == mExecutor) {
			mExecutor = new DefaultThreadExecutor(3);
		}
		return mExecutor;
	}
}
