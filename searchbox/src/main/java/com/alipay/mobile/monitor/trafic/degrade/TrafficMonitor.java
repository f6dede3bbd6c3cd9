/*
 * Counts traffic per host and calls per URL in multi-process SharedPreferences, and compares the
 * running totals with configured limits to write entries into three lists: report, overflow and
 * degrade. updateConfig stores a JSON config, and parseConfig fills the host and URL rule maps
 * plus three global sizes. recordTraffic uses those maps on each request; with no host rule loaded
 * it only counts. A window start time kept in MonitorSPCache triggers resetTraffic, which logs and
 * wipes everything once a day has passed. The get*Info methods read the lists back as strings.
 */
package com.alipay.mobile.monitor.trafic.degrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.logmonitor.util.MonitorSPCache;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络流量监控
 * 
 */
public class TrafficMonitor {
	private static  TrafficMonitor instance;
	private static final String TRAFIC_LOG_TAG = "TrafficMonitor";
	private Context context;

	private static final String TRACE_LOG_TAG = "trafficLog";

	// 上传单chunk法警阈值
	private static final String UPLOAD_OVERFLOW_SIZE_NAME = "uploadOverflowSize";
	// 下载单chunk法警阈值
	private static final String DOWNLOAD_OVERFLOW_SIZE_NAME = "downloadOverflowSize";
	// 法警单通道总流量阈值
	private static final String TOTAL_OVERFLOW_SIZE_NAME = "totalOverflowSize";
	// 单域名配置名
	private static final String HOST_LIST_NAME = "hostList";
	// 单域名名
	private static final String HOST_NAME = "host";
	// 单域名当日上报流量阈值
	private static final String HOST_REPORT_SIZE_NAME = "reportSize";
	// 单域名当日法警阈值
	private static final String HOST_OVERFLOW_SIZE_NAME = "overflowSize";
	// 单域名当日降级阈值
	private static final String  HOST_DEGRADE_SIZE_NAME = "degradeSize";
	// 单域名请求上报数量阈值
	private static final String HOST_REPORT_REPEAT_NAME = "reportRepeat";
	// 单域名请求法警数量阈值
	private static final String HOST_OVERFLOW_REPEAT_NAME = "overflowRepeat";
	// 单域名请求降级数量阈值
	private static final String HOST_DEGRADE_REPEAT_NAME = "degradeRepeat";
	/**
	 * These per-host chunk keys are optional: a single request larger than chunkSizeThreshold
	 * times 1024 switches that host's repeat limits to the chunk variants.
	 */
	private static final String HOST_CHUNK_SIZE_THRESHOLD = "chunkSizeThreshold";
	private static final String HOST_CHUNK_REPORT_REPEAT = "chunkReportRepeat";
	private static final String HOST_CHUNK_OVERFLOW_REPEAT = "chunkOverflowRepeat";
	private static final String HOST_CHUNK_DEGRADE_REPEAT = "chunkDegradeRepeat";
	// URL服务配置
	private static final String URL_LIST_NAME = "urlList";
	// URL服务URL
	private static final String URL_NAME = "url";
	// 服务URL请求上报数量阈值
	private static final String DEF_URL_REPORT_REPEAT_NAME = "reportRepeat";
	// 服务URL请求法警数量阈值
	private static final String DEF_URL_OVERFLOW_REPEAT_NAME = "overflowRepeat";
	// 服务URL请求降级数量阈值
	private static final String DEF_URL_DEGRADE_REPEAT_NAME = "degradeRepeat";	
	/**
	 * Keys are exact URLs or regular expressions matched against the whole URL; the values' repeat
	 * limits override both host and chunk limits.
	 */
	private Map<String,UrlConfig> urlConfigs = new HashMap<String, UrlConfig>();
	/**
	 * Keys are host suffixes, plus the literal key "default", which applies when no suffix
	 * matches.
	 */
	private Map<String,HostConfig> hostConfigs = new HashMap<String,HostConfig>();
	
	// 上传单chunk法警阈值
	private long uploadOverflowSize = 50*1024;
	// 下载单chunk法警阈值
	private long downloadOverflowSize = 150*1024;
	// 法警单通道总流量阈值
	private long totalOverflowSize = 200*1024;

	private TrafficMonitor(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the Context from the
	 * first call is kept, and later arguments are ignored.
	 */
	public synchronized static TrafficMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new TrafficMonitor(context);
		}
		return instance;
	}

	/**
	 * Per-host limits, with sizes in units of 1024; a negative value in any field disables that
	 * check, and the chunk fields are -1 when the config omits them.
	 */
	private class HostConfig {
		private long reportSize;// 累计上报阈值
		private long overflowSize;// 累计法警阈值
		private long degradeSize;// 累计降级阈值
		private int reportRepeat;// 累计上报次数阈值
		private int overflowRepeat;// 累计法警次数阈值
		private int degradeRepeat;// 累计降级次数阈值
		private long chunkSizeThreshold;//chunk size阈值
		private int chunkReportRepeat;//单chunk超阈值上报次数阈值
		private int chunkOverflowRepeat;//单chunk超阈值法警次数阈值
		private int chunkDegradeRepeat;//单chunk超阈值降级次数阈值

		private HostConfig(long reportSize, long overflowSize, long degradeSize, int reportRepeat, int overflowRepeat, int degradeRepeat,
				long chunkSizeThreshold, int chunkReportRepeat, int chunkOverflowRepeat, int chunkDegradeRepeat) {
			super();
			this.reportSize = reportSize;
			this.overflowSize = overflowSize;
			this.degradeSize = degradeSize;
			this.reportRepeat = reportRepeat;
			this.overflowRepeat = overflowRepeat;
			this.degradeRepeat = degradeRepeat;
			this.chunkSizeThreshold = chunkSizeThreshold;
			this.chunkReportRepeat = chunkReportRepeat;
			this.chunkOverflowRepeat = chunkOverflowRepeat;
			this.chunkDegradeRepeat = chunkDegradeRepeat;
		}

	}

	/**
	 * Per-URL repeat limits, which take precedence over the host and chunk repeat limits; a
	 * negative value disables that check.
	 */
	private class UrlConfig {
		private int reportRepeat;// 累计上报次数阈值
		private int overflowRepeat;// 累计法警次数阈值
		private int degradeRepeat;// 累计降级次数阈值
		private UrlConfig(int reportRepeat, int overflowRepeat, int degradeRepeat) {
			this.reportRepeat = reportRepeat;
			this.overflowRepeat = overflowRepeat;
			this.degradeRepeat = degradeRepeat;
		}

	}

	/**
	 * 
	 * @param url
	 *            流量所属URL
	 * @param size
	 *            流量大小
	 */
	public final void recordTraffic(String url, long size) {
		// Empty URLs, and URLs that fail to parse or have no host, are dropped without counting
		// anything.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String host = null;
		try {
			URL uri = new URL(url);
			host = uri.getHost();
		} catch (MalformedURLException e) {
			LoggerFactory.getTraceLogger().error(TRAFIC_LOG_TAG, e);
		}
		if (TextUtils.isEmpty(host)) {
			return;
		}
		long now = System.currentTimeMillis();
		// 重置时间 天纬度
		long resetTime = MonitorSPCache.getInstance(context).getLong("traficCheckTime", -1L);
		// A missing start time (-1 after a reset), or one in the future such as after the clock
		// moved back, starts a new window at now without clearing the counters.
		if (resetTime <= 0 || resetTime > now) {
			MonitorSPCache.getInstance(context).putLong("traficCheckTime", now);
			resetTime = now;
		} else {
			// Past 24 hours, the counters and lists are wiped and a new window starts; the start
			// time is stored after resetTraffic because resetTraffic itself stores -1.
			if (now - resetTime > (TimeUnit.DAYS.toMillis(1))) {
				resetTraffic();
				resetTime = now;
				MonitorSPCache.getInstance(context).putLong("traficCheckTime", now);
			}
		}
		// 记录通道维度流量
		SharedPreferences shared = context.getSharedPreferences("trafficHost",
				Context.MODE_MULTI_PROCESS);
		// The per-host value is the running sum of size over the window, keyed by host name and
		// committed synchronously.
		long hostValue = shared.getLong(host, 0);
		long currentHostValue = hostValue + size;
		shared.edit().putLong(host, currentHostValue).commit();

		// 记录URL维度流量
		shared = context.getSharedPreferences("trafficUrl",
				Context.MODE_MULTI_PROCESS);
		// The per-URL value counts calls, not bytes, and is keyed by the full URL string including
		// any query.
		int urlvalue = shared.getInt(url, 0);
		int currentUrlvalue = urlvalue + 1;
		shared.edit().putInt(url, currentUrlvalue).commit();

		UrlConfig urlConfig = null;
		Iterator<String> keys = urlConfigs.keySet().iterator();

		// HashMap iteration order is unspecified, so when several URL patterns match, which one
		// applies is not fixed; for each key an exact match is tried before the regex.
		while (keys.hasNext()) {
			String urlPattern = keys.next();
			if (url.equals(urlPattern) || url.matches(urlPattern)) {
				urlConfig = urlConfigs.get(urlPattern);
				break;
			}
		}
		HostConfig hostConfig = null;
		Iterator<String> hosts = hostConfigs.keySet().iterator();
		String hostStr = null;
		while (hosts.hasNext()) {
			hostStr = hosts.next();
			// This is a plain suffix test, so a rule for b.com also covers img.b.com.
			if (host.endsWith(hostStr)) {
				hostConfig = hostConfigs.get(hostStr);
				break;
			}
		}
		// With no matching suffix the "default" rule applies; with neither, the method returns
		// after counting, and no list entry is written.
		if (hostConfig == null) {
			hostConfig = hostConfigs.get("default");
		}
		// The multiplier is the number of started hours in the window: 40 minutes gives 1 and 2.5
		// hours gives 3. Every limit below is scaled by it, and because resetTime never exceeds
		// now, it is at least 1.
		long days = (now - resetTime) / TimeUnit.HOURS.toMillis(1) + 1;
		if (hostConfig == null || days <= 0) {
			return;
		}
		// 根据URL和域名配置分别判断是否需要记录上报、法警和降级数据
		int reportRepeat = hostConfig.reportRepeat;
		
		// Limit precedence runs URL rule, then the chunk limit when this one request exceeds
		// chunkSizeThreshold*1024, then the host limit. Example: threshold 100 and size 150000 >
		// 102400, so chunkReportRepeat replaces reportRepeat; if that key was missing it is -1,
		// and the report check is skipped.
		if (hostConfig.chunkSizeThreshold >= 0 && size > hostConfig.chunkSizeThreshold * 1024) {
			reportRepeat = hostConfig.chunkReportRepeat;
		}
		if (urlConfig != null) {
			reportRepeat = urlConfig.reportRepeat;
		}
		
		shared = context.getSharedPreferences("trafficReport",
				Context.MODE_MULTI_PROCESS);
		// Example: reportRepeat 5 with multiplier 2 records the URL once its count reaches 10.
		// Each qualifying call rewrites the value as "url"+count+"*"+multiplier, so only the
		// latest figures remain.
		if (reportRepeat >= 0 && (currentUrlvalue >= (reportRepeat * days))) {
			shared.edit().putString(url, "url" + currentUrlvalue + "*" + days)
					.commit();
			LoggerFactory.getTraceLogger().info(
					TRAFIC_LOG_TAG,
					currentUrlvalue + ">=" + reportRepeat
							+ ",beyond reportRepeat" + ":" + url);
		}
		// Size limits are scaled by 1024 and by the multiplier: reportSize 100 with multiplier 3
		// records the host once its total reaches 307200.
		if (hostConfig.reportSize >= 0
				&& (currentHostValue >= (hostConfig.reportSize * 1024 * days))) {
			shared.edit()
					.putString(host, "host" + currentHostValue + "*" + days)
					.commit();
			LoggerFactory.getTraceLogger().info(
					TRAFIC_LOG_TAG,
					currentHostValue + ">=" + hostConfig.reportSize + ",beyond reportSize"
							+ ":" + host);
		}
		int overflowRepeat = hostConfig.overflowRepeat;
		
		if (hostConfig.chunkSizeThreshold >= 0 && size > hostConfig.chunkSizeThreshold * 1024) {
			overflowRepeat = hostConfig.chunkOverflowRepeat;
		}
		if (urlConfig != null) {
			overflowRepeat = urlConfig.overflowRepeat;
		}
		shared = context.getSharedPreferences("trafficOverflow",
				Context.MODE_MULTI_PROCESS);
		// Overflow and degrade follow the same precedence and comparisons as report, but write
		// into their own preference files.
		if (overflowRepeat >= 0 && currentUrlvalue >= (overflowRepeat * days)) {
			shared.edit().putString(url, "url" + currentUrlvalue + "*" + days)
					.commit();
			LoggerFactory.getTraceLogger()
					.info(TRAFIC_LOG_TAG,
							currentUrlvalue + ">=" + overflowRepeat
									+ ",beyond overflowRepeat" + ":" + url);
		}
		if (hostConfig.overflowSize >= 0
				&& (currentHostValue >= (hostConfig.overflowSize * 1024 * days))) {
			shared.edit()
					.putString(host, "host" + currentHostValue + "*" + days)
					.commit();
			LoggerFactory.getTraceLogger().info(
					TRAFIC_LOG_TAG,
					currentHostValue + ">=" + hostConfig.overflowSize
							+ ",beyond overflowSize" + ":" + host);
		}
		int degradeRepeat = hostConfig.degradeRepeat;
		
		if (hostConfig.chunkSizeThreshold >= 0 && size > hostConfig.chunkSizeThreshold * 1024) {
			degradeRepeat = hostConfig.chunkDegradeRepeat;
		}
		if (urlConfig != null) {
			degradeRepeat = urlConfig.degradeRepeat;
		}
		shared = context.getSharedPreferences("trafficDegrade",
				Context.MODE_MULTI_PROCESS);
		if (degradeRepeat >= 0 && currentUrlvalue >= (degradeRepeat * days)) {
			shared.edit().putString(url, "url" + currentUrlvalue + "*" + days)
					.commit();
			LoggerFactory.getTraceLogger()
					.info(TRAFIC_LOG_TAG,
							currentUrlvalue + ">" + degradeRepeat
									+ ",beyond degradeRepeate" + ":" + url);
		}
		if (hostConfig.degradeSize >= 0
				&& (currentHostValue >= (hostConfig.degradeSize * 1024 * days))) {
			shared.edit()
					.putString(host, "host" + currentHostValue + "*" + days)
					.commit();
			LoggerFactory.getTraceLogger().info(
					TRAFIC_LOG_TAG,
					currentHostValue + ">" + hostConfig.degradeSize
							+ ",beyond degradeSize" + ":" + host);
		}
	}

	/**
	 * 每日清零流量统计，清零前记录流量消耗日志
	 */
	public final void resetTraffic() {
		// The window's final host totals and URL counts are logged before the stores are cleared,
		// so those numbers still reach the log.
		LoggerFactory.getTraceLogger().info(TRAFIC_LOG_TAG,
				"resetTraficConsume!!!");
		// 记录通道维度流量消耗
		try {
			// Each store becomes one DEBUG event tagged trafficLog, with one "key:value" line per
			// entry.
			SharedPreferences shared = context.getSharedPreferences(
					"trafficHost", Context.MODE_MULTI_PROCESS);
			StringBuilder sb = new StringBuilder();
			Set<String> hosts = shared.getAll().keySet();
			Iterator<String> hostIter = hosts.iterator();
			while (hostIter.hasNext()) {
				String host = hostIter.next();
				sb.append(host).append(':').append(shared.getLong(host, 0))
						.append("\r\n");
			}
			LoggerFactory.getLogContext().appendLogEvent(
					new LogEvent(TRACE_LOG_TAG, "", LogEvent.Level.DEBUG, sb.toString()));
			// 记录URL维度流量消耗
			shared = context.getSharedPreferences("trafficUrl",
					Context.MODE_MULTI_PROCESS);
			sb = new StringBuilder();
			Set<String> urls = shared.getAll().keySet();
			Iterator<String> urlIter = urls.iterator();
			while (urlIter.hasNext()) {
				String url = urlIter.next();
				sb.append(url).append(':').append(shared.getInt(url, 0))
						.append("\r\n");
			}
			LoggerFactory.getLogContext().appendLogEvent(
					new LogEvent(TRACE_LOG_TAG, "", LogEvent.Level.DEBUG, sb.toString()));
			LoggerFactory.getLogContext().flush(false);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TRAFIC_LOG_TAG, e);
		}
		// 清除流量统计信息
		context.getSharedPreferences("trafficHost", Context.MODE_MULTI_PROCESS)
				.edit().clear().commit();
		// The clears run outside the try, so counters and lists are wiped even if building the log
		// summary failed; the window start is then set to -1 so the next recordTraffic begins a
		// new window.
		context.getSharedPreferences("trafficUrl", Context.MODE_MULTI_PROCESS)
				.edit().clear().commit();
		context.getSharedPreferences("trafficDegrade",
				Context.MODE_MULTI_PROCESS).edit().clear().commit();
		context.getSharedPreferences("trafficOverflow",
				Context.MODE_MULTI_PROCESS).edit().clear().commit();
		context.getSharedPreferences("trafficReport",
				Context.MODE_MULTI_PROCESS).edit().clear().commit();
		// 置零流量统计
		MonitorSPCache.getInstance(context).putLong("traficCheckTime", -1L);
	}

	/**
	 * 获取流量上报请求列表
	 * 
	 * @return
	 */
	public final String getReportInfo() {
		// Returns each report entry as key@value|, where keys are URLs and host names mixed in one
		// store and values look like "url12*2" or "host307200*3". Returns an empty string if the
		// list is empty or reading fails.
		StringBuilder sb = new StringBuilder();
		try {
			Iterator<String> keyIter = null;
			SharedPreferences sp = context.getSharedPreferences("trafficReport",
					Context.MODE_MULTI_PROCESS);
			String key = "";
			Map<String, ?> map = sp.getAll();
			keyIter = map.keySet().iterator();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				sb.append(key).append('@').append(map.get(key)).append('|');
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TRAFIC_LOG_TAG, e);
		}
		return sb.toString();
	}

	/**
	 * 获取流量法警请求列表
	 * 
	 * @return
	 */
	public final String getOverflowInfo() {
		// Same format as getReportInfo, read from the overflow list.
		StringBuilder sb = new StringBuilder();
		try {
			Iterator<String> keyIter = null;
			SharedPreferences sp = context.getSharedPreferences(
					"trafficOverflow", Context.MODE_MULTI_PROCESS);

			String key = "";
			Map<String, ?> map = sp.getAll();
			keyIter = map.keySet().iterator();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				sb.append(key).append('@').append(map.get(key)).append('|');
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TRAFIC_LOG_TAG, e);
		}
		return sb.toString();
	}
	/**
	 * 获取降级请求列表
	 * 
	 * @return
	 */
	public final String getDegradeInfo() {
		// Same format as getReportInfo, read from the degrade list.
		StringBuilder sb = new StringBuilder();
		try {
			Iterator<String> keyIter = null;
			SharedPreferences sp = context.getSharedPreferences(
					"trafficDegrade", Context.MODE_MULTI_PROCESS);

			String key = "";
			Map<String, ?> map = sp.getAll();
			keyIter = map.keySet().iterator();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				sb.append(key).append('@').append(map.get(key)).append('|');
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TRAFIC_LOG_TAG, e);
		}
		return sb.toString();
	}
	/**
	 * A null config is ignored. A config equal to the stored one is parsed again only when no host
	 * rules are in memory.
	 */
	public final void updateConfig(String config) {
		LoggerFactory.getTraceLogger().info(TRAFIC_LOG_TAG,"updateTraficCfg" + config);
		// 当配置信息获取到，更新通道维度和URL维度监控信息
		if (config != null) {
			SharedPreferences shared = context.getSharedPreferences("trafficCfg",
					Context.MODE_MULTI_PROCESS);
			String oldCfg = shared.getString("traficCfg", null);
			// The rule maps live only in memory, so after process start the first call re-parses
			// even an unchanged config; a config that yields no host rules is re-parsed on every
			// call.
			if (!config.equals(oldCfg) || hostConfigs.isEmpty()) {
				shared.edit().putString("traficCfg", config).commit();
				// 配置有变化或尚未加载时重新解析监控配置
				parseConfig(config);
			}
		}
	}
	
	/**
	 * 解析流量监控配置：总量阈值、域名配置(hostList)和服务URL配置(urlList)
	 */
	private void parseConfig(String config) {
		// Both maps are cleared before parsing, so malformed JSON leaves no rules, and
		// recordTraffic then only counts.
		hostConfigs.clear();
		urlConfigs.clear();
		try {
			JSONObject cfg = new JSONObject(config);
			
			// 解析总量控制配置
			try {
				// These are read in order: if a later key is missing, the earlier ones are already
				// updated and the rest keep their previous values.
				uploadOverflowSize = cfg.getLong(UPLOAD_OVERFLOW_SIZE_NAME);
				downloadOverflowSize = cfg.getLong(DOWNLOAD_OVERFLOW_SIZE_NAME);
				totalOverflowSize = cfg.getLong(TOTAL_OVERFLOW_SIZE_NAME);
				Log.v(TRAFIC_LOG_TAG,"parserTraficCfg totalreport:uploadOverflowSize="+uploadOverflowSize
						+ ",downloadOverflowSize" + downloadOverflowSize +",totalOverflowSize"+totalOverflowSize);
			} catch (JSONException e) {
				LoggerFactory.getTraceLogger().error(TRAFIC_LOG_TAG, "parse totalrepoart cfg error");
			}

			// 解析域名配置
			JSONArray hostlist = cfg.getJSONArray(HOST_LIST_NAME);
			JSONObject mHost = null;
			String host;
			long reportSize;
			int reportRepeat;
			int overflowRepeat;
			int degradeRepeat;
			long overflowSize;
			long degradeSize;
			long peakThresholdSize;
			int peakReportRepeat;
			int peakOverflowRepeat;
			int peakDegradeRepeat;
			String hostCfgCache = "";
			// A missing hostList throws out to the outer catch, which also skips urlList below; a
			// single bad host entry is skipped and the remaining ones still load.
			for (int i = 0; (hostlist != null && i < hostlist.length()); i++) {
				try {
					mHost = hostlist.getJSONObject(i);
					host = mHost.getString(HOST_NAME);
					reportSize = mHost.getLong(HOST_REPORT_SIZE_NAME);
					overflowSize = mHost.getLong(HOST_OVERFLOW_SIZE_NAME);
					degradeSize = mHost.getLong(HOST_DEGRADE_SIZE_NAME);
					reportRepeat = mHost.getInt(HOST_REPORT_REPEAT_NAME);
					overflowRepeat = mHost.getInt(HOST_OVERFLOW_REPEAT_NAME);
					degradeRepeat = mHost.getInt(HOST_DEGRADE_REPEAT_NAME);
					// The chunk fields are reset for each entry so values never carry over from
					// the previous host; they are read in order, so a missing key leaves that
					// field and the ones after it at -1.
					peakThresholdSize = -1;
					peakReportRepeat = -1;
					peakOverflowRepeat = -1;
					peakDegradeRepeat = -1;
					try {
						peakThresholdSize = mHost.getLong(HOST_CHUNK_SIZE_THRESHOLD);
						peakReportRepeat = mHost.getInt(HOST_CHUNK_REPORT_REPEAT);
						peakOverflowRepeat = mHost.getInt(HOST_CHUNK_OVERFLOW_REPEAT);
						peakDegradeRepeat = mHost.getInt(HOST_CHUNK_DEGRADE_REPEAT);
					} catch (JSONException e1) {
						// chunk配置可选，缺失部分保持默认值-1
					}
					hostCfgCache = "parserTraficCfg hostCfgCache:hostName="+host+",reportSize="+reportSize
							+",overflowSize="+overflowSize+",degradeSize="+degradeSize+",reportRepeat="+reportRepeat
							+",overflowRepeat="+overflowRepeat+",degradeRepeat="+degradeRepeat+",chunkSizeThreshold="+peakThresholdSize
							+",chunkReportRepeat="+peakReportRepeat+",chunkOverflowRepeat="+peakOverflowRepeat+",chunkDegradeRepeat="
							+peakDegradeRepeat;
					Log.i(TRAFIC_LOG_TAG, hostCfgCache);
					// A host name repeated in the list replaces the earlier entry.
					hostConfigs.put(
							host,
							new HostConfig(reportSize, overflowSize, degradeSize,
									reportRepeat, overflowRepeat, degradeRepeat,
									peakThresholdSize, peakReportRepeat, peakOverflowRepeat, peakDegradeRepeat));
				} catch (JSONException e) {
					LoggerFactory.getTraceLogger().error(TRAFIC_LOG_TAG, "parse hostCfgCache error");
				}
			}

			// 解析服务URL配置
			try {
				JSONArray urllist = cfg.getJSONArray(URL_LIST_NAME);
				String url;
				// One bad URL entry ends this loop: the entries before it stay loaded, and those
				// after it are not read.
				for (int i = 0; (urllist != null && i < urllist.length()); i++) {
					mHost = urllist.getJSONObject(i);
					url = mHost.getString(URL_NAME);
					reportRepeat = mHost.getInt(DEF_URL_REPORT_REPEAT_NAME);
					overflowRepeat = mHost
							.getInt(DEF_URL_OVERFLOW_REPEAT_NAME);
					degradeRepeat = mHost.getInt(DEF_URL_DEGRADE_REPEAT_NAME);
					urlConfigs.put(url, new UrlConfig(reportRepeat,
							overflowRepeat, degradeRepeat));
					Log.i(TRAFIC_LOG_TAG,
							"parserTraficCfg urlList:url="+url+",reportRepeat="+reportRepeat
								+",overflowRepeat="+overflowRepeat+",degradeRepeat="
								+degradeRepeat);
				}

			} catch (JSONException e) {
				LoggerFactory.getTraceLogger().error(TRAFIC_LOG_TAG,"parse urlList error");
			}

		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TRAFIC_LOG_TAG,"parse trafic config error ");
		}
	}

	/**
	 * @return the uploadOverflowSize
	 */
	public final long getUploadOverflowSize() {
		// These three global sizes are exposed only through the getters, and recordTraffic does
		// not read them; they stay 51200, 153600 and 204800 until a config sets them.
		return uploadOverflowSize;
	}

	/**
	 * @return the downloadOverflowSize
	 */
	public final long getDownloadOverflowSize() {
		return downloadOverflowSize;
	}

	/**
	 * @return the totalOverflowSize
	 */
	public final long getTotalOverflowSize() {
		return totalOverflowSize;
	}
}
