package com.alibaba.wukong.im.context;

import android.content.Context;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the IM modules share: the context, the executors, and who is signed in.
 */
public class IMContext {
    private static final IMContext INSTANCE = new IMContext();

    private Context mContext;
    private volatile Executor mExecutor;
    private ExecutorService mSingleExecutor;
    private volatile String mDatabaseName;
    private volatile long mDatabaseUid;

    private IMContext() {
    }

    public static IMContext getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        IMModule.getInstance().init(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The executor set by IMEngine.setThreadPool, else the SDK's shared one.
     */
    public Executor getExecutor() {
        return mExecutor != null ? mExecutor : WKManager.getExecutor();
    }

    public void setExecutor(Executor executor) {
        mExecutor = executor;
    }

    /**
     * One thread, for work that must keep its order.
     */
    public synchronized Executor getSingleExecutor() {
        if (mSingleExecutor == null) {
            mSingleExecutor = Executors.newSingleThreadExecutor();
        }
        return mSingleExecutor;
    }

    /**
     * The openId of the signed-in user, 0 when nobody is.
     */
    public long getUid() {
        return AuthService.getInstance().getOpenId();
    }

    public String getNick() {
        AuthInfo info = AuthService.getInstance().latestAuthInfo();
        return info == null ? null : info.getNickname();
    }

    /**
     * The database of the signed-in user, or null.
     */
    public synchronized String getDatabaseName() {
        long uid = getUid();
        if (uid <= 0) {
            return null;
        }
        if (mDatabaseName == null || mDatabaseUid != uid) {
            resetDatabase();
        }
        return mDatabaseName;
    }

    /**
     * Picks the database again after the signed-in user changed.
     */
    public synchronized void resetDatabase() {
        long uid = getUid();
        mDatabaseUid = uid;
        mDatabaseName = uid <= 0 ? null : "wukong_" + uid + ".db";
    }
}
