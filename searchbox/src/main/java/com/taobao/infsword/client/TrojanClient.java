package com.taobao.infsword.client;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.taobao.infsword.model.AppInfo2;
import com.taobao.infsword.model.ClientInfo;
import com.taobao.infsword.model.RequestBuilder;
import com.taobao.infsword.model.ScanRequest;
import com.taobao.infsword.model.ScanResponse;
import com.taobao.infsword.crypto.Crypto;
import com.taobao.infsword.crypto.Digest;
import com.taobao.infsword.log.Logger;
import com.taobao.infsword.http.ReportClient;
import com.taobao.infsword.service.AppInstallReceiver;
import com.taobao.infsword.service.AppScanner;
import com.taobao.infsword.service.ChannelInfo;
import com.taobao.infsword.service.DeviceInfo;
import com.taobao.infsword.service.LocalStore;
import com.taobao.infsword.statistic.KGB;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrojanClient implements IAntiTrojan {

	public static final String CACHE = "cache";
	public static final String FLAG = "flag";
	public static final String DECACHE = "decache";

	int initCount = 0;

	private String getReportUrl(int type) {

		String baseUrl = "";

		switch (KGB.envMode) {

		case TEST:
			baseUrl = KGB.testUrls[type];
			break;
		case PRE:
			baseUrl = "http://host:port/kgb/report";
			break;
		default:
			baseUrl = KGB.onlineUrls[type];
			break;
		}

		return baseUrl;
	}

	private String buildHashPayload(Map appMap, Context context) {
		Set<String> keys = appMap.keySet();
		ArrayList<String> hashList = new ArrayList<String>();

		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			AppInfo2 info = (AppInfo2) appMap.get(key);
			if (info != null) {
				String hash = info.getHash();
				if (hash != null) {
					hashList.add(hash);
				}
			}
		}

		String postData = null;

		if (hashList.size() > 0) {
			RequestBuilder builder = new RequestBuilder();
			builder.setType("apkmd5");
			builder.setValues(hashList);
			JSONObject json = builder.toJson();
			String rawData = json.toString();
			postData = Crypto.encrypt(rawData, context);
		}

		return postData;
	}

	private ArrayList timestampList() {
		ArrayList<String> list = new ArrayList<String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		list.add(sdf.format(new Date()));
		return list;
	}

	private JSONArray removeAt(int index, JSONArray array) {
		JSONArray newArray = new JSONArray();

		for (int i = 0; i < array.length(); i++) {
			if (i != index) {
				try {
					newArray.put(array.get(i));
				} catch (JSONException e) {
					Logger.error(e);
				}
			}
		}
		return newArray;
	}

	private JSONObject buildTrojanResult(ScanResponse res, Map map) {
		JSONObject json = new JSONObject();
		JSONArray trojans = new JSONArray();
		JSONObject jsonData = res.getData();

		if (jsonData != null) {
			try {
				JSONArray tranRes = jsonData.getJSONArray("trojans");

				for (int i = 0; i < tranRes.length(); i++) {
					JSONObject tran = tranRes.getJSONObject(i);
					if (tran != null) {
						String apkmd5 = tran.getString("hash");
						int trojanType = tran.getInt("trojantype");
						int riskLevel = tran.getInt("risklevel");
						AppInfo2 appInfo = (AppInfo2) map.get(apkmd5);

						if (appInfo != null) {
							JSONArray tranArray = new JSONArray();
							tranArray.put(apkmd5);
							tranArray.put(appInfo.getAppId());
							tranArray.put(appInfo.getPackageName());
							tranArray.put(appInfo.getLabel());
							tranArray.put(trojanType);
							tranArray.put(riskLevel);

							trojans.put(tranArray);
						} else {
							Logger.error(new Exception("trojan missing in candidates!"));
						}
					}
				}

			} catch (Exception e) {
				Logger.error(e);
			}
		}

		try {
			json.put("code", res.getCode());
			json.put("data", trojans);
		} catch (JSONException e) {
			Logger.error(e);
		}
		Logger.info("trojan list:", json.toString());
		return json;
	}

	private JSONObject mergeWithCache(JSONObject json, Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"kgbcache", Context.MODE_PRIVATE);
		String body = mPrefs.getString("content", null);

		if (body != null && !"".equals(body)) {
			body = Crypto.decrypt(body, context);
			try {
				JSONObject cache = new JSONObject(body);
				JSONArray apps = json.getJSONArray("apps");
				JSONArray cacheApps = cache.getJSONArray("apps");

				for (int i = 0; i < apps.length(); i++) {
					cacheApps.put(apps.get(i));
				}

				json.put("apps", cacheApps);

				JSONArray cacheUrls = cache.getJSONArray("urls");
				JSONArray urls = json.getJSONArray("urls");

				HashSet<String> urlSet = new HashSet<String>();

				for (int i = 0; i < cacheUrls.length(); i++) {
					urlSet.add(cacheUrls.getString(i));
				}

				for (int i = 0; i < urls.length(); i++) {
					urlSet.add(urls.getString(i));
				}

				json.put("urls", new JSONArray(urlSet));

				JSONArray times = json.getJSONArray("times");
				JSONArray cacheTimes = cache.getJSONArray("times");

				for (int i = 0; i < times.length(); i++) {
					cacheTimes.put(times.get(i));
				}

				json.put("times", cacheTimes);

			} catch (Exception e) {
				Logger.error(e);
			}
		}

		return json;

	}

	private void saveCache(String content, Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"kgbcache", Context.MODE_PRIVATE);
		mPrefs.edit().putString("content", content).commit();
	}

	private void writeLogFile(JSONObject json) {
		FileWriter fw = null;
		try {
			fw = new FileWriter("/storage/sdcard0/log.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}

		BufferedWriter writer = new BufferedWriter(fw);

		try {
			writer.write(json.toString());
			writer.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private String prepareScan(Context context, String url) {

		SharedPreferences mPrefs = context.getSharedPreferences("kgbflag",
				Context.MODE_PRIVATE);
		long lastmt = mPrefs.getLong("lastInstall_1.1.1", 0);

		AppScanner scanner = AppScanner.getInstance(context);

		long newLastmt = lastmt;

		List<AppInfo2> appList = scanner.getInstalledApps(3, newLastmt);

		for (AppInfo2 app : appList) {
			if (app.getInstallTime() > newLastmt) {
				newLastmt = app.getInstallTime();
			}
		}

		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong("lastInstall_1.1.1", newLastmt);
		editor.commit();
		
		AppInfo2[] arr = new AppInfo2[appList.size()];
		arr = appList.toArray(arr);
		
		try {
			updateDecache(context,false,arr);
		} catch (JSONException e) {
			Logger.error(e);
		}

		Logger.debug("app count", "" + appList.size());

		HashSet<String> urls = scanner.getUrls();

		Logger.debug("url count", "" + urls.size());

		ClientInfo info = buildClientInfo(context);
		info.setApps(appList);
		info.setUrls(urls);

		JSONObject infoJson = info.toJson();

		infoJson = mergeWithCache(infoJson, context);
		try {
			JSONArray apps = infoJson.getJSONArray("apps");
			if (apps.length() > 0) {
				String payload = Crypto.encrypt(infoJson.toString(), context);
				return payload;
			}
		} catch (JSONException e) {
			Logger.error(e);
		}

		return null;
	}

	final void registerInstallReceiver(Context context) {
		AppInstallReceiver receiver = new AppInstallReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addCategory("android.intent.category.DEFAULT");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
	}

	private ClientInfo buildClientInfo(Context context) {

		ClientInfo info = new ClientInfo();

		info.setType(3);
		info.setSource("mobileclient");
		info.setOs("android");
		info.setDeviceId(DeviceInfo.getDeviceId(context));
		info.setSubscriberId(DeviceInfo.getSubscriberId(context));
		info.setNick(KGB.getValue(context, "nick"));
		info.setAppId(KGB.getValue(context, "appid"));
		info.setExtra("");
		info.setModel(DeviceInfo.getModel(context));
		info.setTimes(timestampList());
		info.setChannel(ChannelInfo.getChannel(context));
		info.setVersion("1.1.1");

		return info;
	}

	private Map loadAppMap(Context context) {
		Map appMap = new HashMap();

		JSONArray decache = loadDecache(context);

		if (decache != null && decache.length() > 0) {
			Logger.info("cache length", "" + decache.length());
			try {

				for (int i = 0; i < decache.length(); i++) {
					JSONArray appArray = decache.getJSONArray(i);

					String apkMd5 = appArray.getString(0);

					AppInfo2 app = new AppInfo2();
					app.setHash(apkMd5);
					app.setAppId(appArray.getString(1));
					app.setPackageName(appArray.getString(2));
					app.setLabel(appArray.getString(3));

					appMap.put(apkMd5, app);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		} else {
			AppScanner scanner = AppScanner.getInstance(context);

			List<AppInfo2> appList = scanner.getInstalledApps(3, 0);
			Logger.info("installedApp count", appList.size() + "");

			JSONArray decacheTmp = new JSONArray();

			for (AppInfo2 app : appList) {
				appMap.put(app.getHash(), app);
				JSONArray appArray = new JSONArray();
				appArray.put(app.getHash());
				appArray.put(app.getAppId());
				appArray.put(app.getPackageName());
				appArray.put(app.getLabel());

				decacheTmp.put(appArray);
			}
			
			JSONObject stored = new JSONObject();
			try {
				stored.put("decache", decacheTmp);
				LocalStore.save(stored, "kgbdecache", "decache", context);
			} catch (JSONException e) {
				Logger.error(e);
			}	

		}

		return appMap;
	}

	private void clearCache(Context context) {
		SharedPreferences mPrefs = context.getSharedPreferences(
				"kgbcache", Context.MODE_PRIVATE);
		mPrefs.edit().clear().commit();
	}

	private JSONArray loadDecache(Context context) {
		JSONObject json = LocalStore.load("kgbdecache", "decache", context);

		JSONArray decache = null;
		if (json != null) {
			try {
				decache = json.getJSONArray("decache");
			} catch (JSONException e) {
				Logger.error(e);
			}
		}
		return decache;
	}

	public void uploadApps(Context context) {
		reportApps(context, null);
	}

	public void reportApps(Context context, String url) {

		String payload = prepareScan(context, url);

		if (payload != null) {
			long ts = System.currentTimeMillis() / 1000;

			String sign = Digest.hash(ts + "SIGN_SALT_PLACEHOLDER" + ts);
			String appid = Crypto.getAppId(context);
			ScanRequest kgbReq = new ScanRequest();
			kgbReq.setTimestamp(ts);
			kgbReq.setSign(sign);
			kgbReq.setAppId(appid);
			kgbReq.setData(payload);

			ReportClient client = new ReportClient();
			int urlType = 0;
			String uploadUrl = getReportUrl(urlType);

			ScanResponse res = client.upload(uploadUrl, kgbReq);

			Logger.debug("res code", res.getCode() + " ");

			// retry once unless the upload succeeded or failed at transport level
			if (res.getCode() != 0
					&& res.getCode() != -1) {
				res = client.upload(uploadUrl, kgbReq);
			}

			if (res.getCode() == 0) {
				Logger.debug("upload result", "success");
				clearCache(context);
			} else {
				saveCache(payload, context);
			}
		}
	}

	public void updateDecache(Context context, boolean overwrite,
			AppInfo2... infos) throws JSONException {
		if(infos == null || infos.length == 0){
			return;
		}
		JSONArray adds = new JSONArray();

		for (AppInfo2 app : infos) {
			JSONArray appArray = new JSONArray();
			appArray.put(app.getHash());
			appArray.put(app.getAppId());
			appArray.put(app.getPackageName());
			appArray.put(app.getLabel());

			adds.put(appArray);
		}

		JSONArray decache = loadDecache(context);

		if (decache == null) {
			decache = new JSONArray();
		}

		JSONArray decache2 = new JSONArray();

		if (overwrite) {
			for (int i = 0; i < decache.length(); i++) {
				boolean overwrote = false;
				for (int j = 0; j < adds.length(); j++) {

					String appId = decache.getJSONArray(i).getString(1);
					String appId2 = adds.getJSONArray(j).getString(1);

					if (appId != null && appId.equals(appId2)) {
						overwrote = true;
						break;
					}

				}
				if (!overwrote) {
					decache2.put(decache.getJSONArray(i));
				}
			}

			for (int j = 0; j < adds.length(); j++) {
				decache2.put(adds.getJSONArray(j));
			}
		} else {
			for (int i = 0; i < decache.length(); i++) {
				decache2.put(decache.getJSONArray(i));
			}

			for (int j = 0; j < adds.length(); j++) {
				boolean exists = false;
				for (int i = 0; i < decache.length(); i++) {
					String appId = adds.getJSONArray(j).getString(1);
					String appId2 = decache.getJSONArray(i).getString(1);

					if (appId != null && appId.equals(appId2)) {
						exists = true;
						break;
					}
				}

				if (!exists) {
					decache2.put(adds.getJSONArray(j));
				}
			}
		}

		JSONObject store = new JSONObject();
		store.put("decache", decache2);
		LocalStore.save(store, "kgbdecache", "decache",
				context);
	}

	@Override
	public synchronized String detect(Context context) {
		// load app data
		Map appMap = loadAppMap(context);

		String detectResult;
		String payload = buildHashPayload(appMap, context);

		if (payload != null) {
			long ts = System.currentTimeMillis() / 1000;

			String sign = Digest.hash(ts + "SIGN_SALT_PLACEHOLDER" + ts);
			String appid = Crypto.getAppId(context);
			ScanRequest kgbReq = new ScanRequest();
			kgbReq.setTimestamp(ts);
			kgbReq.setSign(sign);
			kgbReq.setAppId(appid);
			kgbReq.setData(payload);

			ReportClient client = new ReportClient();
			int urlType = 1;
			String uploadUrl = getReportUrl(urlType);

			ScanResponse res = client.upload(uploadUrl, kgbReq);

			Logger.debug("res code", res.getCode() + " ");

			// retry once unless the request succeeded or failed at transport level
			if (res.getCode() != 0
					&& res.getCode() != -1) {
				res = client.upload(uploadUrl, kgbReq);
			}
			detectResult = buildTrojanResult(res, appMap).toString();

		} else {
			detectResult = new JSONObject().toString();
		}

		return detectResult;
	}

	@Override
	public Object getService(String serviceTag, Context context) {
		Object service = null;
		if ("app_scanner".equals(serviceTag)) {
			service = AppScanner.getInstance(context);
		}
		return service;
	}

	@Override
	public void init(final Context context, String nick, String appid) {
		try {

			final Context appContext = context.getApplicationContext();
			KGB.putValue(context, "nick", nick);
			KGB.putValue(context, "appid", appid);

			InitTask task = new InitTask(this, appContext);
			task.start();
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
