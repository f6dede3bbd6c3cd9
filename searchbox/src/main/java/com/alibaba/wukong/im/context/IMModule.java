/*
 * IMModule is a process-wide registry for the IM layer. getInstance hands out one shared module,
 * and init fills a static map from service interface classes to their implementation objects.
 * getService then reads that map, so it returns null for every class until init has run. Separate
 * synchronized getters create each cache, RPC helper and prefs handle on first request and return
 * the same object after that. These getters do not depend on init.
 */
package com.alibaba.wukong.im.context;

import android.content.Context;

import com.alibaba.bee.DBManager;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.BlacklistCache;
import com.alibaba.wukong.im.BlacklistService;
import com.alibaba.wukong.im.BlacklistRpc;
import com.alibaba.wukong.im.ColdBootRpc;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.FollowCache;
import com.alibaba.wukong.im.FollowService;
import com.alibaba.wukong.im.FollowRpc;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.UserCache;
import com.alibaba.wukong.im.UserRpc;
import com.alibaba.wukong.im.UserService;
import com.alibaba.wukong.im.conversation.ConversationCache;
import com.alibaba.wukong.im.conversation.ConversationRpc;
import com.alibaba.wukong.im.conversation.ConversationServiceImpl;
import com.alibaba.wukong.im.message.MessageBuilderImpl;
import com.alibaba.wukong.im.message.MessageCache;
import com.alibaba.wukong.im.message.MessageRpc;
import com.alibaba.wukong.im.message.MessageServiceImpl;
import com.alibaba.wukong.im.relation.BlacklistServiceImpl;
import com.alibaba.wukong.im.relation.FollowServiceImpl;
import com.alibaba.wukong.im.user.UserServiceImpl;
import com.alibaba.wukong.settings.CloudSettingService;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.utils.PrefsTools;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * IMModule takes charge of managing services. Services are singletons in
 * IMModule; caches and RPC helpers are created lazily on first use.
 */
public class IMModule {

    /**
     * Holds the context given to init and stays null until init runs.
     */
    private Context mContext;

    // Conversation
    private ConversationCache mConversationCache;
    /**
     * Like every cache and RPC field below, this is assigned only inside its own getter, so it
     * stays null until that getter is first called.
     */
    private ConversationRpc mConversationRpc;
    private ColdBootRpc mColdBootRpc;

    // Message
    private MessageCache mMessageCache;
    private MessageRpc mMessageRpc;

    // User
    private UserRpc mUserRpc;
    private UserCache mUserCache;

    // Follow
    private FollowCache mFollowCache;
    private FollowRpc mFollowRpc;

    // Blacklist
    private BlacklistCache mBlacklistCache;
    private BlacklistRpc mBlacklistRpc;

    // Prefs
    private PrefsTools mPrefsTools;

    // Cache for all supported services(singleton).
    private final static ConcurrentMap<Class<?>, Object> mServiceCache =
            new ConcurrentHashMap<Class<?>, Object>();

    /**
     * The holder-class idiom defers creating the module until this first call, and the JVM's class
     * initialization makes that creation happen once even under concurrent calls.
     */
    public static IMModule getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Registers all supported services; package-private.
     */
    synchronized void init(Context context) {
        // A second call to init overwrites each map entry with whatever the singleton getters
        // return at that point. Because the map is static, the entries are shared with any other
        // IMModule instance.
        mContext = context;

        // Keys are the interface classes, so a lookup must use the interface. For example,
        // getService(MessageService.class) returns the MessageServiceImpl instance, while
        // getService(MessageServiceImpl.class) finds no key and returns null.
        mServiceCache.put(AuthService.class, AuthService.getInstance());
        mServiceCache.put(DBManager.class, DBManager.getInstance());
        mServiceCache.put(ConversationService.class, ConversationServiceImpl.getInstance());
        mServiceCache.put(MessageBuilder.class, MessageBuilderImpl.getInstance());
        mServiceCache.put(MessageService.class, MessageServiceImpl.getInstance());
        mServiceCache.put(UserService.class, UserServiceImpl.getInstance());
        mServiceCache.put(CloudSettingService.class, CloudSettingServiceImpl.getInstance());
        mServiceCache.put(SyncService.class, SyncService.getInstance());
        mServiceCache.put(FollowService.class, FollowServiceImpl.getInstance());
        mServiceCache.put(BlacklistService.class, BlacklistServiceImpl.getInstance());
        mServiceCache.put(AnalyticsService.class, AnalyticsService.getInstance());

    }

    public <T> T getService(Class<T> cls) {
        // ConcurrentHashMap lets this read run without locking, even while init is adding entries
        // on another thread.
        Object service = mServiceCache.get(cls);
        if (service == null) {
            return null;
        } else {
            return (T) service;
        }
    }

    /**
     * The synchronized modifier makes two threads racing on the first call share one cache.
     * Without it, both could build a ConversationCache, and one caller would keep an instance the
     * module no longer holds.
     */
    public synchronized ConversationCache getConversationCache() {
        if (mConversationCache == null) {
            mConversationCache = new ConversationCache();
        }
        return mConversationCache;
    }

    public synchronized ConversationRpc getConversationRpc() {
        if (mConversationRpc == null) {
            mConversationRpc = new ConversationRpc();
        }
        return mConversationRpc;
    }

    public synchronized ColdBootRpc getColdBootRpc() {
        if (mColdBootRpc == null) {
            mColdBootRpc = new ColdBootRpc();
        }
        return mColdBootRpc;
    }

    public synchronized MessageCache getMessageCache() {
        if (mMessageCache == null) {
            mMessageCache = new MessageCache();
        }
        return mMessageCache;
    }

    public synchronized MessageRpc getMessageRpc() {
        if (mMessageRpc == null) {
            mMessageRpc = new MessageRpc();
        }
        return mMessageRpc;
    }

    public synchronized PrefsTools getPrefsTools() {
        if (mPrefsTools == null) {
            // The handle comes from PrefsTools' own singleton accessor rather than a constructor,
            // so this field only remembers that result.
            mPrefsTools = PrefsTools.getInstance();
        }
        return mPrefsTools;
    }

    public synchronized UserRpc getUserRpc() {
        if (mUserRpc == null) {
            mUserRpc = new UserRpc();
        }
        return mUserRpc;
    }

    public synchronized UserCache getUserCache() {
        if (mUserCache == null) {
            mUserCache = new UserCache();
        }
        return mUserCache;
    }

    public synchronized FollowCache getFollowCache() {
        if (mFollowCache == null) {
            mFollowCache = new FollowCache();
        }
        return mFollowCache;
    }

    public synchronized FollowRpc getFollowRpc() {
        if (mFollowRpc == null) {
            mFollowRpc = new FollowRpc();
        }
        return mFollowRpc;
    }
    
    /**
     * All these getters lock the IMModule monitor, the same one init locks. A first-time creation
     * here therefore never overlaps with init.
     */
    public synchronized BlacklistCache getBlacklistCache() {
        if (mBlacklistCache == null) {
            mBlacklistCache = new BlacklistCache();
        }
        return mBlacklistCache;
    }
    
    public synchronized BlacklistRpc getmBlacklistRpc() {
        if (mBlacklistRpc == null) {
            mBlacklistRpc = new BlacklistRpc();
        }
        return mBlacklistRpc;
    }

    /**
     * Nested so that its static field is initialized only when getInstance first touches this
     * class, not when IMModule itself loads.
     */
    static class InstanceHolder {

        /**
         * Built by the plain constructor; services become available only once init is called on
         * this instance.
         */
        public static IMModule sInstance = new IMModule();

        private InstanceHolder() {
        }
    }
}
