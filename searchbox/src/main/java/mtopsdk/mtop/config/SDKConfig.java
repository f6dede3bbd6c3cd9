/*
 * Holds the process-wide Mtop SDK configuration: every value sits in a static field behind one
 * instance reached through getInstance, and setters return that instance so calls can be chained.
 * The setters for appKey, deviceId, ttid and utdid also copy the value into XStateManager, and
 * utdid goes on to the network GlobalContext too, so those stores agree only while values change
 * through these setters. Properties load lazily from GlobalPropertyMgr using whatever context is
 * set at first access, and the api unit is written under a lock.
 */
package mtopsdk.mtop.config;

import android.content.Context;

import anet.channel.GlobalContext;

import java.util.Hashtable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.channel.ChannelConfig;
import mtopsdk.common.util.GlobalPropertyMgr;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.unit.ApiUnit;
import mtopsdk.xstate.XStateManager;

/**
 * 系统配置数据结构
 */
public class SDKConfig {

    // 全局单例对象
    private final static SDKConfig instance = new SDKConfig();
    /**
     * 全局上下文
     */
    private static Context context;

    /**
     * Like every field here this is static, so assigning it through this in a setter changes the
     * one value seen by every caller of getInstance.
     */
    private static ChannelConfig channelConfig;
    /**
     * 接口请求超时时间
     */
    private static int timeoutMs = 0;
    /**
     * 接口调用重试次数
     */
    private static int retryCount = 0;
    /**
     * Mtop SDK接口调用所在ENV
     */
    private static EnvModeEnum envMode = EnvModeEnum.ONLINE;
    /**
     * Mtop SDK 应用appKey
     */
    private static String appKey;
    /**
     * Mtop SDK 应用appSecret
     */
    private static String appSecret;
    /**
     * Mtop SDK 应用设备ID
     */
    private static String deviceId;
    /**
     * Mtop SDK 应用utdid
     */
    private static String utdid;
    /**
     * Mtop SDK 应用ttid
     */
    private static String ttid;
    /**
     * Mtop SDK 应用缓存文件存放目录名称
     */
    private static String cacheDirName = "apicache";
    /**
     * 全局属性集合
     */
    private static Hashtable<String, String> properties;
    /**
     * 当前应用的版本
     */
    private static String appVersion;
    /**
     * xcmd协议版本
     */
    private static String xcmdVersion;
    /**
     * 适配多单元的单元信息
     */
    private static volatile ApiUnit apiUnit;
    /**
     * 接口ApiUnit设置同步锁
     */
    private Lock apiUnitLock = new ReentrantLock();

    /**
     * 构造函数禁止用户使用
     */
    private SDKConfig() {
    }

    /**
     * 获取SDKConfig单例实例
     */
    public static SDKConfig getInstance() {
        return instance;
    }

    /**
     * 获取应用全局上下文
     */
    public Context getGlobalContext() {
        return context;
    }

    /**
     * 设置应用全局Context<br>
     * 接口内部持有的是getApplicationContext
     */
    public SDKConfig setGlobalContext(Context ctx) {
        // A null context is ignored, so an earlier one stays in place.
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        return this;
    }


    public ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    public SDKConfig setChannelConfig(ChannelConfig channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }

    /**
     * 获取接口重试次数
     *
     * @see SDKConfig#retryCount
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 设置接口调用重试次数
     */
    public SDKConfig setRetryCount(final int retryCount) {
        // No range check: any int, including zero or a negative number, is stored as given.
        this.retryCount = retryCount;
        return this;
    }

    /**
     * 获取接口超时时间
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * 设置接口超时时间
     */
    public SDKConfig setTimeoutMs(int timeoutMs) {
        // Stored unchecked as well; until a caller sets it the value stays at its initial 0.
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * 获取MtopSdk的appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 设置MtopSdk的appkey
     */
    public SDKConfig setAppKey(String appKey) {
        this.appKey = appKey;
        // Mirrored into XStateManager right after the field changes, so both hold the same value;
        // a null appKey is passed through unchanged.
        XStateManager.setValue("appKey", appKey);
        return this;
    }

    /**
     * 获取MtopSdk的appSecret
     */
    public String getAppSecret() {
        return appSecret;
    }

    /**
     * 获取MtopSdk的deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置MtopSdk的deviceId
     */
    public SDKConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Same mirroring as appKey, keyed as "deviceId" in XStateManager.
        XStateManager.setValue("deviceId", deviceId);
        return this;
    }

    /**
     * 获取MtopSdk的utdid
     */
    public String getUtdid() {
        return utdid;
    }

    /**
     * 设置当前应用的utdid
     */
    public SDKConfig setUtdid(String newUtdid) {
        // The new utdid is logged, then written to this field, XStateManager and the network
        // GlobalContext, in that order.
        TBSdkLog.i("mtopsdk.SDKConfig", "[setGlobalUtdid] utdid=" + newUtdid);
        utdid = newUtdid;
        XStateManager.setValue("utdid", newUtdid);
        GlobalContext.setUtdid(newUtdid);
        return this;
    }

    /**
     * 获取MtopSdk的ttid
     */
    public String getTtid() {
        return ttid;
    }

    /**
     * 设置MtopSdk的ttid
     */
    public SDKConfig setTtid(String ttid) {
        this.ttid = ttid;
        // Same mirroring as appKey, keyed as "ttid" in XStateManager.
        XStateManager.setValue("ttid", ttid);
        return this;
    }

    /**
     * 获取MtopSdk的ENV模式
     */
    public EnvModeEnum getEnvMode() {
        return envMode;
    }

    /**
     * 设置MtopSdk的ENV模式
     */
    public SDKConfig setEnvMode(EnvModeEnum envMode) {
        // A null mode is ignored, so the mode keeps its previous value, ONLINE by default.
        if (envMode != null) {
            this.envMode = envMode;
        }
        return this;
    }

    /**
     * 获取应用缓存目录名称
     */
    public String getCacheDirName() {
        return cacheDirName;
    }

    /**
     * key/value集合<br>
     * 首次调用时从GlobalPropertyMgr加载
     */
    public Hashtable<String, String> getProperties() {
        // Loaded once: after a non-null table is cached, later calls return it even if the context
        // changes; if the manager returns null, the load repeats on the next call.
        if (properties == null) {
            // Uses the static context as it stands now, so the context that counts is whatever
            // setGlobalContext stored before the first call.
            properties = GlobalPropertyMgr.getInstance(context).getProperties();
        }
        return properties;
    }

    /**
     * 获取应用版本
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取xcmd 协议版本
     */
    public String getXcmdVersion() {
        return xcmdVersion;
    }

    /**
     * 设置xcmd 协议版本
     */
    public SDKConfig setXcmdVersion(String xcmdVersion) {
        this.xcmdVersion = xcmdVersion;
        // Unlike SdkConfigHelper.setXcmdVersion, this setter stores blank or null versions as
        // given.
        TBSdkLog.d("mtopsdk.SDKConfig", "[setXcmdVersion] xcmdVersion=" + xcmdVersion);
        return this;
    }

    /**
     * 获取接口调用单元信息
     *
     * @return apiUnit
     * @see ApiUnit
     * @see mtopsdk.mtop.config.SDKConfig#setApiUnit(ApiUnit)
     */
    public ApiUnit getApiUnit() {
        // Read without the lock; the field is volatile, so a reader sees the latest unit written
        // by setApiUnit.
        return apiUnit;
    }

    /**
     * 设置接口调用单元信息，unit为null时不做修改
     *
     * @return SDKConfig
     * @see mtopsdk.mtop.config.SDKConfig#getApiUnit()
     * @see mtopsdk.mtop.config.SDKConfig#apiUnit
     */
    public SDKConfig setApiUnit(ApiUnit unit) {
        // A null unit is skipped before the lock is taken, leaving the current unit in place.
        if (unit != null) {
            // The lock is an instance field, but the private constructor allows only the
            // singleton, so it serializes every write to the static unit.
            apiUnitLock.lock();
            try {
                // The unit is assigned before the log line, so if building the message throws, the
                // new unit stays set and only the error is logged.
                apiUnit = unit;
                TBSdkLog.d("mtopsdk.SDKConfig", "[setGlobalApiUnit] set apiUnit succeed,apiUnit=" + unit.toString());
            } catch (Exception e) {
                TBSdkLog.e("mtopsdk.SDKConfig", "[setGlobalApiUnit] set apiUnit error ---" + e.toString());
            } finally {
                // Unlocking in finally releases the lock even when the catch block itself throws.
                apiUnitLock.unlock();
            }
        }
        return this;
    }
}
