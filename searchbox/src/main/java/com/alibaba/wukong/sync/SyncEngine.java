/*
 * Static entry point for the sync engine. start initializes SyncNetwork, stores the database name
 * and starts SyncTaskExecutor, and stop clears the name and stops the executor. The remaining
 * methods hand out RPC proxies from RpcClientFactory, register change listeners by path, and set
 * the executor used by SyncNetwork.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;
import android.util.Log;

import com.selrovel.msgpack.rpc.RpcClientFactory;

import java.util.concurrent.Executor;

/**
 * 数据同步引擎
 */

public class SyncEngine {

    /**
     * 启动数据同步引擎
     */
    public static void start(String databaseName) {
        Log.v("SyncEngine", "start " + databaseName);
        SyncNetwork.getInstance().init();
        SyncNetwork.getInstance().setDbName(databaseName);
        // The empty check runs after init and setDbName, so an empty name has already initialized
        // the network and been stored before the exception is thrown.
        if (TextUtils.isEmpty(databaseName))
            throw new NullPointerException("SyncEngine launch error, invalid key.");

        SyncTaskExecutor.getInstance().start();
    }

    /**
     * 停止数据同步引擎
     */
    public static void stop() {
        Log.v("SyncEngine", "stop");
        SyncNetwork.getInstance().setDbName(null);
        SyncTaskExecutor.getInstance().stop();
    }

    /**
     * 获取RPC api
     */
    public static <T> T get(Class<T> service) {
        return RpcClientFactory.get(service);
    }

    /**
     * 添加数据变更监听器
     *
     * @param model  关注某个Model的变更
     * @param userId model所属用户的ID,本参数可为空
     * @param listener
     */
    public static void addSyncListener(Class<?> model, String userId, SyncListener<?> listener) {
        // Listeners are keyed by a path built from the model class and user id, and userId may be
        // null.
        String path = JsonUtils.buildPath(model, userId);
        SyncTaskExecutor.getInstance().registerListener(path, (SyncListener) listener);
    }

    /**
     * 指定SyncEngine工作所在的线程池
     *
     * @param executor 处理数据同步的线程池
     */
    public static void setThreadPool(Executor executor) {
        SyncNetwork.getInstance().setExecutor(executor);
    }
}
