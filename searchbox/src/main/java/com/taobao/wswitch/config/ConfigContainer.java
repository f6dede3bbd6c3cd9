/*
 * Keeps one shared in-memory store of configuration groups and tells the app by broadcast when a
 * group is loaded or changed. Each group is stored under an id built from the app key and a short
 * group name. Initialisation reads the app key and environment, keeps the context and app version,
 * registers a command listener, and submits a task that reads stored items by key prefix into the
 * map. loadingKeys records which keys have already been handled, and groupNames holds the short
 * names callers registered; lookups accept a group found in either. getChangedConfigs,
 * saveConfigs2disk and updateRuntimeConfigs filter incoming entries, persist them, and install
 * them with update broadcasts.
 */
package com.taobao.wswitch.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.util.StringHelper;
import com.taobao.wswitch.config2.ConfigDirCache;
import com.taobao.wswitch.config2.ConfigScheduler;
import com.taobao.wswitch.config2.ConfigStatusUtil;
import com.taobao.wswitch.config2.EntityHelper;
import com.taobao.wswitch.config2.ReceiptUtil;
import com.taobao.wswitch.config2.SyncPeriodChecker;
import com.taobao.wswitch.config2.UserTrackUtil;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.xcmd.listener.WswitchXcmdExListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 配置实例容器
 *
 */
public class ConfigContainer extends Observable {

	/**
	 * 配置单例实例
	 */
	private volatile static ConfigContainer instance = null;

	/**
	 * 业务方已初始化的组名（short名）
	 */
	final CopyOnWriteArrayList<String> groupNames = new CopyOnWriteArrayList<String>();

	/**
	 * 当组名标志正在加载中时，或者已存在时，不重复提交执行 key: groupNameKey value: groupNameKey
	 */
	private final ConcurrentMap<String, Object> loadingKeys = new ConcurrentHashMap<String, Object>();

	/**
	 * 配置实例容器 key:groupNameKey，完整配置表id,value:ValidConfig --单个组的配置实例（即：单个组名下的配置集合）
	 */
	private final Map<String, ValidConfig> configMap = new ConcurrentHashMap<String, ValidConfig>();

	/**
	 * 广播Action映射 key:groupNameKey value:接收广播的intent action name
	 */
	private final Map<String, String> actionNames = new ConcurrentHashMap<String, String>();

	/**
	 * 应用版本
	 */
	public String appVersion = null;

	/**
	 * 是否是线上环境
	 */
	public boolean isProduction = true;

	/**
	 * 上下文环境
	 */
	public Context context = null;

	/**
	 * 默认使用线上环境
	 */
	public EnvModeEnum envMode = EnvModeEnum.ONLINE;

	/**
	 * 业务方APPKEY，用于生成配置key(id)
	 */
	private  String mAppKey = null;

	/**
	 * 默认广播action
	 */
	private  String defaultGroupKey = null;

	/**
	 * 额外附加信息 （保留）
	 */
	private String extraInfo = null;

	/**
	 * xcmd侦听器是否已添加，防止重复添加侦听
	 * 
	 */
	private volatile boolean xcmdListenerAdded = false;

	/**
	 * intent 附加Type标记 例如 extras.putString(type, update);其中 type => intentTypeKey
	 * update|load 更新还是加载数据
	 * 
	 */
	private String intentTypeKey = null;

	/**
	 * 私有化实例（单例）
	 */
	private ConfigContainer() {
	}

	/**
	 * 单例 配置实例容器 懒汉式双重检查实现 注：只有第一次创建实例的时候才加锁
	 * 
	 * @return 返回配置实例对象：该对象为一个单例
	 */
	public static ConfigContainer getInstance() {
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each creating one. Because the field is
		// volatile, threads taking the unlocked path see a fully built object.
		if (instance == null) {
			synchronized (ConfigContainer.class) {
				if (instance == null) {
					instance = new ConfigContainer();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化参数校验
	 * 
	 * @param appKey
	 * @param context
	 * @param groupNames
	 * @return true 合法，其他 调用参数非法
	 */
	private boolean isParamLegal(String appKey, Context context,
			String[] groupNames) {
		if (StringHelper.isEmpty(appKey)) {
			TBSdkLog.w("wswitch.ConfigContainer",
					"[isParamLegal]init param appKey is null!");
			return false;
		}

		if (context == null) {
			TBSdkLog.w("wswitch.ConfigContainer",
					"[isParamLegal]init param context is null!");
			return false;
		}

		// The checks run in order and the first failure logs and returns false. An empty array is
		// rejected just like null.
		if (groupNames == null || groupNames.length < 1) {
			TBSdkLog.w("wswitch.ConfigContainer",
					"[isParamLegal]init param groupNames is null!");
			return false;
		}

		return true;
	}

	/**
	 * 初始化：（主流程初始化方法） 配置管理入口
	 *
	 * @param appKey
	 *            未使用
	 * @param appName
	 *            未使用
	 * @param appVersion
	 *            未使用
	 * @param context
	 * @param isProduction
	 *            未使用
	 * @param groupNames
	 *            单个组名称集合
	 * 
	 */
	@Deprecated
	public void init(String appKey, String appName, String appVersion,
			Context context, boolean isProduction, String[] groupNames) {

		try {
			TBSdkLog.d("wswitch.ConfigContainer",
					"[init]ConfigContainer init invoke start");

			// Names are registered before doInit runs, so lookups made during loading already
			// treat them as known. addAllAbsent keeps the list free of duplicates when a group is
			// initialised again.
			this.groupNames.addAllAbsent(Arrays.asList(groupNames));

			// The appKey argument is not passed on. doInit replaces mAppKey with the value read
			// from the SDK configuration, so the logs below show that value.
			doInit(context, groupNames);

			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				StringBuilder sb = new StringBuilder(64);
				sb.append("[init]init appKey with:").append(mAppKey)
						.append(",groupNames:").append(Arrays.toString(groupNames));
				sb.append(", ThreadName:").append(Thread.currentThread().getName());

				TBSdkLog.i("wswitch.ConfigContainer", sb.toString());
			}
		} catch (Throwable t) {
			// On a failure the names are taken out again, so a failed group does not count as
			// registered and a later call can retry it. removeAll also drops names that were
			// registered before this call.
			this.groupNames.removeAll(Arrays.asList(groupNames));

			if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
				StringBuilder sb = new StringBuilder(64);
				sb.append("[init]init fail!,appKey:").append(mAppKey)
						.append(",groupNames:").append(Arrays.toString(groupNames));
				sb.append(", ThreadName:").append(Thread.currentThread().getName());

				TBSdkLog.w("wswitch.ConfigContainer", sb.toString(), t);
			}
		}
	}

	/**
	 * 初始化组：（主流程初始化方法） 可多次调用，在后续调用中初始化多个组名称
	 *
	 * @param context
	 *            Activity Context
	 * @param groupNames
	 *            组名称集合
	 */
	public void initGroups(final Context context, String[] groupNames) {

		// 使用当前的appKey|isProduction|appVersion调用初始化
		this.init(mAppKey, null, appVersion, context,
				isProduction, groupNames);
	}

	/**
	 * 初始化的核心处理
	 *
	 * @param context
	 * @param groupNames
	 */
	private void doInit(final Context context, final String[] groupNames) {
		// 初始化appKey及环境
		initAppKeyAndEnv();

		// Bad parameters end the call without an exception. The names that init added therefore
		// stay registered even though nothing is loaded.
		if (!isParamLegal(mAppKey, context, groupNames)) {
			TBSdkLog.w("wswitch.ConfigContainer",
					"[init]init params is illegal,pls check!");
			return;
		}

		// The context is kept for later broadcasts and for initialisation started from lookups.
		// Every valid call replaces it.
		this.context = context;

		ReceiptUtil.init(context, mAppKey);

		initAppVersionOnce(this.context);

		addXcmdListener();

		loadLocalAndRequestConfig(this.context, Arrays.asList(groupNames));
	}

	/**
	 * 初始化组名标记：加载业务方组名 注：多次调用增量添加
	 *
	 * @param appKey
	 *            未使用
	 * @param groupName
	 *            组名字
	 * @param isProduction
	 *            未使用
	 */
	public void addExtraGroup(String appKey, final String groupName,
			final boolean isProduction) {
		// Blank names are ignored. Before any valid initialisation the context is null, so the
		// name is only recorded; getMissedConfigGroupNames will then report it, but nothing is
		// loaded here.
		if (StringHelper.isEmpty(groupName)) {
			return;
		}
		if (null != context) {
			this.initGroups(context, new String[] { groupName });
		} else {
			groupNames.add(groupName);
		}
	}

	/**
	 * 异步加载（提交同步任务到线程池执行）
	 *
	 * @param groupName
	 *            单组名
	 */
	public void asyncLoadGroup(String groupName) {
		// 内部使用任务队列存储
		ConfigSyncTask loadTask = new ConfigSyncTask(this, groupName);

		ConfigScheduler.getExecutor().submit(loadTask);
	}

	/**
	 * 延迟10s检测组配置信息是否变更需要重新加载
	 * 
	 */
	final void scheduleCheck() {
		// Runs one DelayConfigSyncTask 10000 ms (10 s) after this call on the shared executor.
		// Each call schedules one more run.
		DelayConfigSyncTask checkTask = new DelayConfigSyncTask(this);
		ConfigScheduler.getExecutor().schedule(checkTask, 10000,
				TimeUnit.MILLISECONDS);
	}

	/**
	 * 本地加载或者远程加载
	 *
	 * @param context
	 *            Activity Context
	 * @param groupNames
	 *            单个组名称集合
	 */
	private void loadLocalAndRequestConfig(final Context context,
			final List<String> groupNames) {
		if (context == null || groupNames == null) {
			TBSdkLog.w("wswitch.ConfigContainer",
					"[loadLocalAndRequestConfig]params error:context|gNames is null!");
			return;
		}

		final String prefix = EntityHelper.appendEnvSuffix(mAppKey);

		// A blank prefix leaves no key range to read, so the load is skipped.
		if (StringHelper.isBlank(prefix)) {
			return;
		}
		final String defaultAllowUpdateFlagKey = EntityHelper.buildConfigId(mAppKey, "DEFAULT_ALLOW_UPDATE_FLAG");

		// 添加到线程池中去处理
		if (!hasLoadingKey(prefix) || hasLoadingKey(defaultAllowUpdateFlagKey)) {
			LoadLocalTask task = new LoadLocalTask(this, prefix, context, defaultAllowUpdateFlagKey);

			ConfigScheduler.getExecutor().submit(task);
		}
	}

	/**
	 * 加载本地配置文件
	 *
	 * @param context
	 *            Activity Context
	 * @param prefix
	 *            配置项key前缀
	 */
	final void loadLocalConfig(final Context context, final String prefix) {
		try {
			// Reads every item in the "ConfigCenterStore" store whose key starts with the prefix.
			// Each key is used as a groupNameKey, and each value is parsed as a serialized
			// ValidConfig.
			Map<String, String> localConfigMap = ConfigStoreManager
					.getInstance().getAllConfigItemsByPrefix(context,
							"ConfigCenterStore", prefix);

			// 当文件为空时，直接返回
			if (localConfigMap == null || localConfigMap.isEmpty()) {
				if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
					TBSdkLog.w("wswitch.ConfigContainer",
							"[loadLocalConfig] local cache file is blank. prefix="
									+ prefix);
				}
				// An empty store still marks the prefix in the finally block below.
				return;
			}

			// 把local中每个配置项放入container中
			// key : local file key value : local file value
			for (Entry<String, String> localConfig : localConfigMap.entrySet()) {
				String groupNameKey = localConfig.getKey();

				// Keys already marked are skipped, so this loop never stores or announces the same
				// group twice.
				if (StringHelper.isBlank(groupNameKey)
						|| hasLoadingKey(groupNameKey)) {
					continue;
				}

				String value = localConfig.getValue();
				// Empty and unparsable values are still marked. They count as handled and are not
				// retried, so hasLoadingKey is true for them although configMap holds no entry.
				if (StringHelper.isEmpty(value)) {
					markLoading(groupNameKey);
					continue;
				}

				// A parsed entry is stored, then marked, then announced, in that order. A receiver
				// of the load broadcast that calls getConfig therefore finds the entry, and the
				// loaded-key test passes.
				ValidConfig validConfig = EntityHelper.string2ValidConfig(value);
				if (validConfig == null) {
					markLoading(groupNameKey);
					continue;
				}

				// 放入到容器中
				configMap.put(groupNameKey, validConfig);
				// 标记已经加载
				markLoading(groupNameKey);

				// 发送加载的广播
				sendLoadBroadcast(groupNameKey);

				UserTrackUtil.commitSuccess("NotifyLoadConfig",
						validConfig.getConfigUniqueKey());

				if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
					TBSdkLog.i("wswitch.ConfigContainer",
							"[loadLocalConfig]load local config successful,groupName:"
									+ groupNameKey);
				}
			}
		} catch (Exception e) {
			// An exception stops the loop, so entries after the failing one stay unloaded. The
			// prefix is marked anyway.
			TBSdkLog.w("wswitch.ConfigContainer",
					"[loadLocalConfig] load local config error,detail:", e);
		} finally {
			// 标记为已加载
			markLoading(prefix);
		}
	}

	/**
	 * 刷新配置数据到本地(json)中<br/>
	 * 写保护，防止多线程读写冲突
	 *
	 * @param validConfigMap
	 * @return true 所有的配置项都保存成功，false 至少有一个配置项保存失败
	 */
	public synchronized boolean saveConfigs2disk(
			final Map<String, ValidConfig> validConfigMap) {
		// ret starts true and any single failure clears it, but the loop goes on so one bad entry
		// does not block the rest. Example: with three entries where the second save returns
		// false, the first and third are still saved and the result is false. Null values are
		// skipped without changing the result; an empty or null map returns false.
		boolean ret = true;

		if (validConfigMap == null || validConfigMap.isEmpty()) {
			return false;
		}

		for (Entry<String, ValidConfig> validConfig : validConfigMap.entrySet()) {
			ValidConfig entity = validConfig.getValue();
			if (entity == null) {
				continue;
			}
			try {
				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					StringBuilder sb = new StringBuilder(64);
					sb.append("[saveConfigs2disk]save config content with appKey:")
							.append(mAppKey).append(",configName:")
							.append(entity.getConfigName());
					sb.append(",config:").append(entity);
					TBSdkLog.d("wswitch.ConfigContainer", sb.toString());
				}

				// Each entry is written as fastjson text under the app key and its config name.
				// The method is synchronized, so concurrent saves run one at a time.
				boolean isSuccess = ConfigDirCache.saveConfig(context,
						mAppKey, entity.getConfigName(),
						JSON.toJSONString(entity));

				if (!isSuccess) {
					ret = false;
					UserTrackUtil.commitFail("SaveConfigError",
							entity.getConfigUniqueKey(), null);
				}
			} catch (Exception e) {
				ret = false;

				UserTrackUtil.commitFail("SaveConfigError",
						entity.getConfigUniqueKey(), null);

				TBSdkLog.w("wswitch.ConfigContainer",
						"[saveConfigs2disk]save config to disk error,groupName:"
								+ validConfig.getKey());
			}
		}

		return ret;
	}

	/**
	 * 获取缺失或需要同步的配置组名集合 (判断：1. 缺失 2. 过期 需要同步)
	 *
	 * @return Collection<String> missed configs
	 */
	final Set<String> getMissedConfigGroupNames() {
		// A group is missing when it has no entry or SyncPeriodChecker reports its sync as due.
		// While configMap is empty, every registered name is returned, including blank or enqueued
		// ones, because the per-name checks below are skipped.
		Set<String> missedGroupNames = new HashSet<String>();
		if (null == configMap || configMap.isEmpty()) {
			// 尚无任何配置数据时，全部组名都视为缺失
			missedGroupNames.addAll(groupNames);
		} else {
			// CopyOnWriteArrayList iteration works on a snapshot, so names added during this pass
			// are not seen.
			for (String groupName : groupNames
					.toArray(new String[groupNames.size()])) {
				if (StringHelper.isEmpty(groupName)) {
					continue;
				}

				String groupNameKey = EntityHelper.buildConfigId(mAppKey,
						groupName);

				// 任务队列有则不处理
				if (ConfigStatusUtil.isEnqueued(groupNameKey)) {
					continue;
				}

				if (StringHelper.isEmpty(groupNameKey)) {
					// 无法生成组名key
					missedGroupNames.add(groupName);
					continue;
				}

				ValidConfig value = configMap.get(groupNameKey);
				// 如果没有则加入缺失的配置集合
				if (value == null) {
					missedGroupNames.add(groupName);
				} else if (SyncPeriodChecker.isSyncDue(value)) {
					missedGroupNames.add(groupName);

					if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
						TBSdkLog.d("wswitch.ConfigContainer",
								"[getMissedConfigGroupNames]ConfigGroupNames.version.expired,groupNameKey:"
										+ groupNameKey);
					}
				}
			}

			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				StringBuilder sb = new StringBuilder(64);
				sb.append("[getMissedConfigGroupNames]appKey:")
						.append(mAppKey).append(",missedGroupNames:")
						.append(missedGroupNames);
				TBSdkLog.i("wswitch.ConfigContainer", sb.toString());
			}
		}

		return missedGroupNames;
	}

	/**
	 * 本地配置加载后广播通知业务方
	 *
	 * @param groupName
	 *            groupNameKey
	 */
	private void sendLoadBroadcast(final String groupName) {
		// Only groups with an action mapping get a load broadcast. Unlike update broadcasts, there
		// is no fallback to the default action.
		if (null == context) {
			return;
		}
		String actionName = actionNames.get(groupName);
		if (!StringHelper.isBlank(actionName)) {
			Intent intent = new Intent();
			intent.setAction(actionName); // 设置Intent的Action属性
			// 设置Intent的Type属性
			if (StringHelper.isBlank(intentTypeKey)) {
				// The extra key is built once and shared with update broadcasts. Example: package
				// "com.example.app" gives "com.example.app.type", which carries "load" here and
				// "update" there.
				intentTypeKey = context.getPackageName() + ".type";
			}
			intent.putExtra(intentTypeKey, "load");
			context.sendBroadcast(intent);// 发送Broadcast广播

			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				StringBuilder sb = new StringBuilder(64);
				sb.append("[sendBroadcastMsgByLoadGroupName]intent actionName:").append(intent.getAction());
				sb.append(",").append(intentTypeKey).append(":").append("load");

				TBSdkLog.i("wswitch.ConfigContainer", sb.toString());
			}
		}
	}

	/**
	 * 是否已有加载标记
	 *
	 * @param key
	 * @return true key对应的数据是否存在
	 */
	final boolean hasLoadingKey(final String key) {
		// Blank keys never count as marked, matching markLoading, which refuses to store them.
		if (StringHelper.isBlank(key)) {
			return false;
		}
		return loadingKeys.containsKey(key);
	}

	/**
	 * 标记该key为正在加载或已加载中
	 * 
	 * @param key
	 * @return true 之前未标记
	 */
	final boolean markLoading(final String key) {
		if (StringHelper.isBlank(key)) {
			return false;
		}

		// putIfAbsent is atomic, so only the first caller for a key gets true. The map is used as
		// a set, with each key stored as its own value.
		Object pre = loadingKeys.putIfAbsent(key, key);

		return pre == null;
	}

	/**
	 * 添加intent action 映射关系，在检查更新后和本地加载后广播消息
	 * 
	 * @param groupNames
	 */
	public void addIntentActionNameMapping(String[] groupNames) {
		// 关系映射关系
		if (groupNames != null && groupNames.length > 0) {
			// Blank names are skipped, and an existing mapping is never replaced. Both the id and
			// the action are built from mAppKey as it is when this method is called.
			for (String groupName : groupNames) {
				if (StringHelper.isBlank(groupName)) {
					continue;
				}

				String groupNameKey = EntityHelper.buildConfigId(mAppKey,
						groupName);

				if (StringHelper.isBlank(actionNames.get(groupNameKey))) {
					String actionName = EntityHelper.buildNotifyActionFor(
							mAppKey, groupName);

					actionNames.put(groupNameKey, actionName);

					if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
						TBSdkLog.i("wswitch.ConfigContainer",
								"[addIntentActionNameMapping]add action:"
										+ "groupNameKey:" + groupNameKey
										+ ",actionName:" + actionName);
					}
				}
			}
		}
	}

	/**
	 * 默认的广播action<br/>
	 * 组名未建立action映射时，广播采取默认action
	 *
	 * @param groupName
	 * @return 默认广播action
	 */
	private String getDefaultGroupKey(String groupName) {
		// A blank argument returns a freshly built action that is not cached. Otherwise the first
		// non-blank argument fixes the cached action, and later calls get it whatever they pass.
		if (StringHelper.isBlank(groupName)) {
			return EntityHelper.buildNotifyAction(groupName);
		}

		if (StringHelper.isBlank(defaultGroupKey)) {
			defaultGroupKey = EntityHelper.buildNotifyAction(groupName);
		}

		return defaultGroupKey;
	}

	/**
	 * 获取组名是否已注册<br/>
	 * 组名为空认为已经注册<br/>
	 * 
	 * @param groupName
	 * @return true 组名已注册，组名为空返回true
	 */
	public boolean isGroupRegistered(String groupName) {
		// A blank name counts as registered, so callers treat it as needing no initialisation.
		return StringHelper.isBlank(groupName)
				|| groupNames.contains(groupName);
	}

	/**
	 * 是否需要远程更新<br/>
	 * 
	 * @param groupName
	 * @param platformId
	 * @param version
	 * @return false 无需加载，true 需要远程加载服务器数据
	 */
	public boolean needsUpdate(String groupName, long platformId, long version) {
		if (StringHelper.isEmpty(groupName)) {
			return false;
		}

		String groupNameKey = EntityHelper.buildConfigId(mAppKey,
				groupName);

		ValidConfig validConfig = configMap.get(groupNameKey);

		// A platformId of 0 skips the id comparison. Example: stored id 5, version 3. Passing (0,
		// 4) gives true through the version test; (5, 3) gives false; (7, 3) gives true through
		// the id test.
		return validConfig == null // 之前无数据更新
				|| (platformId != 0 && platformId != validConfig.getId()) // ID与当前不一致
				|| validConfig.getVersion() < version; // 本地version小于传入的version，进行更新
	}

	/**
	 * 业务方请求获取config数据
	 * 
	 * @param groupName
	 * @return
	 */
	public ValidConfig getValidConfig(String groupName) {
		ValidConfig validConfig = null;

		// Unlike getConfig, this only reads the map. It never starts initialisation for an
		// unregistered group.
		if (!StringHelper.isEmpty(groupName)) {
			String groupNameKey = EntityHelper.buildConfigId(mAppKey,
					groupName);
			if (!StringHelper.isEmpty(groupNameKey)) {
				validConfig = configMap.get(groupNameKey);
			}
		}

		return validConfig;
	}

	/**
	 * 获取组名对应的config，未注册的组会触发初始化
	 * 
	 * @param groupName
	 * @return 可能为null
	 */
	public Config getConfig(String groupName) {
		return getConfigByGroupName(mAppKey, groupName);
	}

	/**
	 * 获取组名对应的config，传入的appKey未使用
	 * 
	 * @see {@link #getConfig(String)}
	 * 
	 * @param appKey
	 * @param groupName
	 * @return 可能为null
	 */
	@Deprecated
	public Config getConfigByGroupName(String appKey, String groupName) {
		if (StringHelper.isEmpty(groupName)) {
			return null;
		}

		String groupNameKey = EntityHelper.buildConfigId(mAppKey,
				groupName);
		Config config = null;

		if (StringHelper.isEmpty(groupNameKey)) {
			config = null;
		} else if (hasLoadingKey(groupNameKey) || groupNames.contains(groupName)) {
			ValidConfig cfg = configMap.get(groupNameKey);
			if (cfg == null) {
				config = null;
			} else {
				config = EntityHelper.validToConfig(cfg);

				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					StringBuilder sb = new StringBuilder(64);
					sb.append("[getConfigByGroupName] groupName:")
							.append(groupName).append(",config=")
							.append(config);

					TBSdkLog.d("wswitch.ConfigContainer", sb.toString());
				}
			}
		} else {
			// 组未初始化却获取了配置项，这里做默认初始化
			initGroups(context, new String[] { groupName });
		}

		return config;
	}

	/**
	 * 获取configs set中的最新变更ValidConfig集合
	 * 
	 * @param configs
	 * @return 变更ValidConfig集合，新增的或者修改过的
	 * 
	 */
	public Map<String, ValidConfig> getChangedConfigs(
			Map<String, ValidConfig> configs) {
		// When either map is empty the input is returned unchanged. With nothing held in memory,
		// every incoming entry counts as changed.
		if (configs == null || configs.isEmpty() || configMap == null
				|| configMap.isEmpty()) {
			return configs;
		}

		// 获取 configMap 中不同的，或者新的：
		Map<String, ValidConfig> changedConfigs = new ConcurrentHashMap<String, ValidConfig>();
		for (Entry<String, ValidConfig> config : configs.entrySet()) {
			ValidConfig validConfig = config.getValue();
			if (validConfig == null) {
				continue;
			}

			// Entries are matched by map key and compared with ValidConfig.equals. Incoming null
			// values are dropped from the result.
			ValidConfig cfg = configMap.get(config.getKey());
			if (cfg == null) {
				// key 不存在，新配置
				changedConfigs.put(config.getKey(), validConfig);
			} else if (!validConfig.equals(cfg)) {
				// 比较不同的情况下，需要添加进去:
				changedConfigs.put(config.getKey(), validConfig);
			}
		}

		return changedConfigs;
	}

	/**
	 * 设置指令监听，监听服务器下发指令
	 */
	private void addXcmdListener() {
		try {
			// The flag is set only after the registration call returns without an exception. If
			// the call throws, the flag stays false and the next doInit tries again.
			if (!xcmdListenerAdded) {
				mtopsdk.mtop.f.c.abt().a(
						WswitchXcmdExListener.getInstance());
				TBSdkLog.i("wswitch.ConfigContainer",
						"[addXcmdListener] add Wswitch Xcmd Listener succeed.");
			}
			// 标记已经添加过侦听
			xcmdListenerAdded = true;
		} catch (Exception e) {
			TBSdkLog.w("wswitch.ConfigContainer",
					"[addXcmdListener]add Wswitch XcmdListener fail！detail：",
					e);
		}
	}

	/**
	 * 刷新内存配置实例到容器中去以及广播消息通知界面
	 * 
	 * @param validConfigMap
	 *            配置名为key，ValidConfig为内容 instances
	 * @return true 已更新，false 传入集合为空
	 */
	public boolean updateRuntimeConfigs(Map<String, ValidConfig> validConfigMap) {
		// Empty input returns false. Otherwise all entries go into configMap before any broadcast
		// is sent, so receivers read the new values.
		if (validConfigMap == null || validConfigMap.isEmpty()) {
			return false;
		}

		// 1.添加到容器中
		configMap.putAll(validConfigMap);

		// 当组名没有对应的action时，需要用默认action进行广播
		boolean isNeedAddDefaultGroupKey = false;
		// 2.广播关联的groupName 组配置改变消息：
		for (Entry<String, ValidConfig> entity : validConfigMap.entrySet()) {
			if (entity.getValue() == null) {
				continue;
			}
			// The action is looked up by an id rebuilt from the config's own name, not from the
			// key it has in the incoming map.
			ValidConfig validConfig = entity.getValue();

			// 根据配置名生成groupNameKey
			String groupNameKey = EntityHelper.buildConfigId(mAppKey,
					validConfig.getConfigName());
			// 获取组名对应的action:
			String actionName = actionNames.get(groupNameKey);

			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				StringBuilder sb = new StringBuilder(64);
				sb.append("[updateRuntimeConfigs]send update succeed broadcast, groupNameKey :")
						.append(groupNameKey).append(", actionName:")
						.append(actionName);

				TBSdkLog.i("wswitch.ConfigContainer", sb.toString());
			}

			// Groups without a mapping only set a flag, and one default broadcast follows the loop
			// however many there were. Example: three entries with one mapped produce two
			// broadcasts. Only mapped groups record a success event.
			if (StringHelper.isBlank(actionName)) {
				// 对应组名的action不存在的情况下：
				isNeedAddDefaultGroupKey = true;
				continue;
			}

			sendUpdateBroadcast(actionName);

			// 这里标记通知了上传变更
			UserTrackUtil.commitSuccess("NotifyConfigChanged",
					validConfig.getConfigUniqueKey());
		}

		if (isNeedAddDefaultGroupKey) {
			String defaultKey = getDefaultGroupKey(mAppKey);
			sendUpdateBroadcast(defaultKey);

			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				StringBuilder sb = new StringBuilder(64);
				sb.append("[updateRuntimeConfigs]send update succeed broadcast for all groupNameKeys , actionName:")
						.append(defaultKey);

				TBSdkLog.i("wswitch.ConfigContainer", sb.toString());
			}
		}

		return true;
	}

	/**
	 * 广播更新消息
	 * 
	 * @param actionName
	 */
	private void sendUpdateBroadcast(String actionName) {
		// Without a context nothing is sent. A blank action falls back to the default action, and
		// the extra value is "update".
		if (null == context) {
			return;
		}

		Intent intent = new Intent();
		// 设置Intent的Action属性
		if (StringHelper.isBlank(actionName)) {
			// 获取默认的广播groupKey
			actionName = getDefaultGroupKey(mAppKey);
		}

		intent.setAction(actionName);
		// 设置Intent的Type属性

		if (StringHelper.isBlank(intentTypeKey)) {
			intentTypeKey = context.getPackageName() + ".type";
		}
		intent.putExtra(intentTypeKey, "update");

		context.sendBroadcast(intent);// 发送Broadcast广播
	}

	/**
	 * 返回配置key对应的定制值<br/>
	 * key 不存在或者key对应的value为空，返回默认值
	 * 
	 * @param appKey
	 * @param groupName
	 * @param key
	 * @param defaultValue
	 * @return 配置值或默认值
	 */
	@Deprecated
	public <T> T getConfigValueByAppKey(String appKey, final String groupName,
			final String key, final T defaultValue) {
		// Blank arguments or an empty map return the default at once. In that case no
		// initialisation starts, even for an unregistered group.
		if (StringHelper.isEmpty(groupName) || StringHelper.isEmpty(key)
				|| configMap == null || configMap.isEmpty()) {
			return defaultValue;
		}

		String groupNameKey = EntityHelper.buildConfigId(mAppKey,
				groupName);

		if (StringHelper.isEmpty(groupNameKey)) {
			return defaultValue;
		}

		Config config = null;
		String value = null;
		// An unregistered group starts initialisation and gets the default this time. A registered
		// group whose entry is missing or has no value for the key also gets the default.
		if (hasLoadingKey(groupNameKey) || groupNames.contains(groupName)) {
			try {
				config = EntityHelper.validToConfig(configMap.get(groupNameKey));
				if (config != null){
					value = config.getVal(key);
					if (value != null){
						// The stored value is a String and the cast is unchecked. It is returned
						// as is, so a caller expecting another type fails where it uses the
						// result, not here.
						return (T) value;
					}
				}
			} catch (Exception e) {
				if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
					StringBuilder sb = new StringBuilder(64);
					sb.append("[getConfig] getConfig error,groupName:")
							.append(groupName)
							.append(",key:").append(key)
							.append(",defaultValue:").append(defaultValue);

					TBSdkLog.w("wswitch.ConfigContainer", sb.toString(), e);
				}
			} finally {
				// The finally block logs even after the early return above, reading the value
				// again from the same config.
				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					StringBuilder sb = new StringBuilder(64);
					sb.append("[getConfig] groupName:").append(groupName)
							.append(",key=").append(key).append(",defaultValue=")
							.append(defaultValue).append(",value=");

					if (config == null) {
						sb.append("null");
					} else {
						sb.append(config.getVal(key));
					}

					TBSdkLog.d("wswitch.ConfigContainer", sb.toString());
				}
			}
		} else {
			// 组未初始化却获取了配置项，这里做默认初始化
			initGroups(context, new String[] { groupName });
		}

		return defaultValue;
	}

	/**
	 * 返回配置key对应的定制值<br/>
	 * key 不存在或者key对应的value为空，返回默认值
	 * 
	 * @see {@link #getConfigValueByAppKey(String, String, String, Object)}
	 * 
	 * @param groupName
	 * @param key
	 * @param defaultValue
	 * @return 配置值或默认值
	 */
	public <T> T getConfigValue(String groupName, final String key,
			final T defaultValue) {
		return getConfigValueByAppKey(mAppKey, groupName, key, defaultValue);
	}

	/**
	 * 获取appkey
	 * 
	 * @return mAppKey
	 * 
	 */
	public String getAppKey() {
		return mAppKey;
	}

	/**
	 * 获取组名对应的广播通知广播名称
	 * 
	 * @param groupName
	 * @return
	 */
	public String getActionName(String groupName) {
		if (StringHelper.isBlank(groupName)) {
			return null;
		}
		String groupNameKey = EntityHelper.buildConfigId(mAppKey,
				groupName);

		// A group without a mapping reports the default action, the same one used for its update
		// broadcasts.
		String actionName = actionNames.get(groupNameKey);
		if (StringHelper.isBlank(actionName)) {
			// 不存在映射关系的话，则使用默认的action name
			actionName = getDefaultGroupKey(mAppKey);
		}

		return actionName;
	}

	/**
	 * 获取应用版本信息
	 * 
	 * @param context
	 */
	private synchronized void initAppVersionOnce(Context context) {
		try {
			// The version is read only while it is blank. The method is synchronized, so
			// concurrent initialisations query the package manager once. On failure the version
			// stays blank and the next initialisation retries.
			if (StringHelper.isBlank(appVersion)) {
				PackageInfo pinfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				appVersion = pinfo.versionName;

				TBSdkLog.i("wswitch.ConfigContainer",
						"[initAppVersion] mAppVersion:" + appVersion);
			}
		} catch (Exception e) {
			TBSdkLog.e("wswitch.ConfigContainer",
					"[initAppVersion]getVersionName error,detail:", e);
		}

	}

	/**
	 * 获取appkey及环境
	 */
	private synchronized void initAppKeyAndEnv() {
		try {
			// The SDK configuration is read again on every initialisation. isProduction is true
			// for both ONLINE and PREPARE. If the read throws, the earlier values stay; at first
			// mAppKey is null, so isParamLegal then rejects the call.
			mtopsdk.mtop.a.f sdkConfig = mtopsdk.mtop.a.f.aat();
			EnvModeEnum eme = sdkConfig.aaC();
			this.envMode = eme;
			mAppKey = sdkConfig.aax();
			isProduction = (EnvModeEnum.ONLINE ==eme) || (EnvModeEnum.PREPARE ==eme);

			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				StringBuilder sb = new StringBuilder(64);
				sb.append("[initAppKeyAndIsPrd] appkey:").append(mAppKey);
				sb.append(",EnvModeEnum:").append(eme);
				sb.append(",isPrd:").append(isProduction);

				TBSdkLog.i("wswitch.ConfigContainer", sb.toString());
			}
		} catch (Exception e) {
			TBSdkLog.w("wswitch.ConfigContainer",
					"[initAppKeyAndIsPrd]initAppKeyAndIsPrd error,detail:", e);
		}
	}

	/**
	 * 获取填充内容 （保留）
	 * 
	 * @return extraInfo
	 */
	public String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * 设置填充内容 （保留）
	 * 
	 * @param extraInfo
	 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * config 容器对应打印
	 * 
	 * @return
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(256);
		sb.append("ConfigContainer [");
		sb.append("mConfigMapSize=").append(configMap.size()).append("]");
		// Only the map size is returned. When error logging is enabled, every entry is also logged
		// as a side effect.
		if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
			for (Entry<String, ValidConfig> config : configMap.entrySet()) {
				Config config1 = EntityHelper.validToConfig(config.getValue());
				StringBuilder tmp = new StringBuilder();
				tmp.append("groupNameKey=").append(config.getKey());
				tmp.append(", Config=").append(config1);
				TBSdkLog.e("wswitch.ConfigContainer", tmp.toString());
			}
		}
		return sb.toString();
	}

}
