/*
 * A process-wide singleton that wires up the auth layer and forwards login, logout, token and
 * device calls to one AuthProvider. One of the init methods must run first: it creates the
 * provider, initializes prefs and LWP, subscribes a KickoutListener to "/push/kickout" and sets up
 * push handlers and storage. Each init variant checks authProvider, so only the first call takes
 * effect. Before init, public actions such as login and logout throw IllegalStateException through
 * checkInitialize, while the getters and the package-private token helpers used by AuthExtension
 * return null or 0, or do nothing.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.ReceiveService;

/**
 * authentication, kicks out, register device...
 * 
 */
public final class AuthService {
	
	private static final String VERSION_MODULE = "au";
	
	/**
	 * A non-null provider marks initialization as done; every init variant and guard checks it.
	 */
	private AuthProvider authProvider;
	private DeviceInfo mDeviceInfo;
    /**
     * Holds the context as passed in, not the application context, because it is assigned before
     * the conversion.
     */
    public Context mContext;
    public String mExtendDeviceId;
	
	/**
	 * Package-private, so outside callers go through getInstance.
	 */
	AuthService() {
	}
	
	public static AuthService getInstance() {
		return InstanceHolder.sInstance;
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one provider.
	 */
	public synchronized void init(Context context) {
		if (authProvider == null) {
			doInit(context, true, null);
			Log.d("WKAuthLog", "init success.");
		}
	}
	
	/**
	 * Passes the extension to LWP.initializeWithoutService instead of starting the service.
	 */
	public synchronized void initWithoutService(Context context, Extension extension) {
        if (authProvider == null) {
            doInit(context, false, extension);
            Log.d("WKAuthLog", "init success without service.");
        }
    }
	
	/**
	 * This variant uses LWP.initializeProcessor with the given ReceiveService class. It skips
	 * Doraemon init, the "sy" version, SyncHandler and DeviceHandler, statistics registration and
	 * AuthTasks init.
	 */
	public synchronized void init(Context context, Class<? extends ReceiveService> cls) {
	    if (authProvider == null) {
	        mContext = context;
	        WKManager.setVersion(VERSION_MODULE, 19);
	        // The steps after this use the application context, while mContext keeps the original
	        // one.
	        context = context.getApplicationContext();
	        PrefsTools.getInstance().init(context);

	        authProvider = new AuthProvider(context);
	        
	        LWP.initializeProcessor(mContext,cls);
	        LWP.subscribe("/push/kickout", new KickoutListener(authProvider));

	        new PushReceiver();
	        StorageManager.getInstance().init(context);
	        Log.d("WKAuthLog", "init LWP success ");
	    }
	}
	
	private void doInit(Context context, boolean startService, Extension extension) {
        mContext = context;
        // A Doraemon failure is only logged, and initialization continues.
        try {
            Doraemon.init(mContext);
        } catch (Exception ex) {
            Log.e("WKAuthLog", "[IM] Doraemon init error", ex);
        }
        WKManager.setVersion(VERSION_MODULE, 19);
        WKManager.setVersion("sy", 0);
        context = context.getApplicationContext();
        PrefsTools.getInstance().init(context);

        authProvider = new AuthProvider(context);
        if (startService) {
        	LWP.initialize(context);
        } else {
			LWP.initializeWithoutService(context, extension);
        }
        // Subscribes only after LWP has been initialized by one of the two branches above.
        LWP.subscribe("/push/kickout", new KickoutListener(authProvider));
        initPush();
        
        initStatistics();
        
        AuthTasks.getInstance().init();
        StorageManager.getInstance().init(context);
    }
	
	/**
	 * The instances are only constructed here, and no reference to them is kept.
	 */
	private void initPush() {
	    new PushReceiver();
	    new SyncHandler();
	    new DeviceHandler();
	}
	
	private void initStatistics() {
	    StatisticsTools.register("Login", "totalTime");
	    StatisticsTools.register("SyncHandle", "totalTime");
	}
	
	/**
	 * Precondition for every public action that calls it: one of the init methods must have run.
	 */
	private void checkInitialize() {
		if (authProvider == null) {
			throw new IllegalStateException("init should be invoked first!");
		}
	}
	
	@Deprecated
	public void login(LoginParam param, Callback<AuthInfo> cb) {
		checkInitialize();
		authProvider.login(param, cb);
	}
	
	public void logout() {
	    checkInitialize();
		authProvider.logout(true);
	}
	
	public boolean isLogin() {
		checkInitialize();
		return authProvider.isLogin();
	}
	
	public AuthInfo latestAuthInfo() {
		// Null-safe before init, unlike isLogin, which throws.
		return authProvider == null ? null : authProvider.latestAuthInfo();
	}
	
	public long getOpenId() {
	    AuthInfo authInfo = latestAuthInfo();
	    // Returns 0 when init has not run or no one is logged in.
	    return authInfo == null? 0 : authInfo.getOpenId();
	}
	
	public String getDomain() {
		AuthInfo authInfo = latestAuthInfo();
	    return authInfo == null? null : authInfo.getDomain();
	}
	
	public String getDeviceId() {
	    return authProvider == null ? null : authProvider.getDeviceId();
	}
	
	/**
	 * The id is stored only after init, and calls made before init are dropped; getDeviceId still
	 * returns the provider's id.
	 */
	public void setDeviceId(String deviceId) {
	    if (authProvider != null) {
	        this.mExtendDeviceId = deviceId;
	    }
	}
	
	String getAccessToken() {
	    return authProvider == null ? null : authProvider.getAccessToken();
	}
	
	void subscribe(String token) {
	    if (authProvider != null) {
	        authProvider.subscribe(token);
	    }
	}
	
	void refreshToken() {
	    if (authProvider != null) {
	        // Passes no callback, so the caller receives no result from the refresh.
	        authProvider.refreshToken(null);
	    }
	}
	
	public void autoLogin(long openId) {
	    checkInitialize();
	    authProvider.autoLogin(openId);
	}
	
	@Deprecated
	public void register(AuthParam param, Callback<AuthInfo> cb) {
        checkInitialize();
        // The true flag marks a registration; login(AuthParam) passes false to the same call.
        authProvider.authenticate(param, true, cb);
    }
    
	@Deprecated
    public void login(AuthParam param, Callback<AuthInfo> cb) {
        checkInitialize();
        authProvider.authenticate(param, false, cb);
    }
    
	@Deprecated
    public void sendLoginSms(SmsParam param, Callback<Void> cb) {
        checkInitialize();
        authProvider.sendLoginSms(param, cb);        
    }
    
	@Deprecated
    public void loginBySms(SmsParam param, Callback<AuthInfo> cb) {
        checkInitialize();
        authProvider.loginBySms(param, cb);
    }
	   
    public void login(ALoginParam param, Callback<AuthInfo> cb) {
        checkInitialize();
        authProvider.login(param, cb);        
    }

    public void setNickname(String nickname) {
        // Ignored without error when init has not run.
        if (authProvider != null) {
            authProvider.setNickname(nickname);
        }
    }
    
    public void kickout(int type, String reason,final Callback<Void> cb) {
        checkInitialize();
        authProvider.kickout(type, reason, cb);
    }
    
    public void login(TokenParam param, Callback<AuthInfo> cb) {
        checkInitialize();
        authProvider.login(param, cb);
    }
    
    /**
     * The DeviceInfo is held only here, and AuthExtension.appSecret reads it through
     * getDeviceInfo.
     */
    @Deprecated
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }
    
    @Deprecated
    DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * Holder idiom: the JVM creates the instance thread-safely on the first getInstance call.
     */
    static class InstanceHolder {
        static final AuthService sInstance = new AuthService();
    }
}
