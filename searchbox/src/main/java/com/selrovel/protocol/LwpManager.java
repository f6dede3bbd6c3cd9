/*
 * Sets up the SDK and keeps the pieces it builds. getInstance returns a lazily created singleton,
 * and the first init call on it configures logging and device data. It then resolves the
 * Extension, either passed in or loaded by class name from manifest meta-data, builds one
 * TaskExecutor shared by RouteCommand, ConnectionManager, the log handler and the push command
 * handlers, and starts keep-alive. Later init calls on the same instance only log and return.
 * destroy closes the connection, stops keep-alive and drops the singleton, so the next getInstance
 * builds a new, uninitialised manager.
 */
package com.selrovel.protocol;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.Foreground;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.LWPService;
import com.selrovel.protocol.android.keepalive.HeartbeatListener;
import com.selrovel.protocol.android.keepalive.KeepAliveManager;
import com.selrovel.protocol.config.ConfigCommandHandler;
import com.selrovel.protocol.log.LogCommandHandler;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.LogReporter;
import com.selrovel.protocol.log.LogcatWriter;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.PerfLogger;
import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.schedule.RouteCommand;
import com.selrovel.protocol.thread.TaskExecutor;
import com.selrovel.protocol.util.DeviceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LWP InitManager
 */
@TargetApi(8)
public class LwpManager {

    /**
     * Flipped from false to true by the first init. It is kept per instance, so a manager created
     * after destroy starts uninitialised again.
     */
    private volatile AtomicBoolean initialized = new AtomicBoolean(false);
    private static LwpManager instance;
    private Context appContext;

    private Application application;

    private ConnectionManager connection;
    private Logger logger;
    Extension extension;

    //log reporter manager
    LogCommandHandler logManager;

    private Class<? extends LWPService> serviceClass;
    private KeepAliveManager keepAliveManager;
    public static String keepAliveAction = "app_keep_alive";

    /**
     * The file logger is taken here so init can log even when it returns early on a repeated call;
     * init fetches it again after LogManager.init.
     */
    private LwpManager() {
        logger = LogManager.getFileLogger();
    }

    /**
     * Synchronized so that concurrent first calls create only one manager.
     */
    public static synchronized LwpManager getInstance() {
        if (instance == null) {
            instance = new LwpManager();
        }
        return instance;
    }

    /**
     * Overload with no extension; init then tries to load one from manifest meta-data.
     */
    public void init(Application application, Context context, Class<? extends LWPService> serviceClass) {
        init(application, context, serviceClass, null);
    }

    /**
     * Overload without a keep-alive service, so no PendingIntent is built for KeepAliveManager.
     */
    public void init(Application application, Context context, Extension extension) {
        init(application, context, null, extension);
    }

    public void init(Application application, Context context, Class<? extends LWPService> serviceClass, Extension extension) {
        // compareAndSet lets exactly one caller past this point, even when calls arrive
        // concurrently.
        if (!initialized.compareAndSet(false, true)) {
            logger.debug("[Init] LWP has initialized");
            return;
        }

        this.extension = extension;

        LogManager.setDefaultLogger(new LogcatWriter());
        // Any Throwable from getExternalFilesDir or LogManager.init is logged, and init carries
        // on.
        try {
            //init lwp log path
            LogManager.init(context.getExternalFilesDir("logs"));
        } catch (Throwable e) {
            logger.debug("[Init] lwp logs getExternalFilesDir error " + e.getMessage());
        }

        DeviceUtils.init(context);

        // appContext must be set before loadExtension below, because readMetaData uses it to reach
        // the package manager.
        this.appContext = context;
        this.application = application;
        this.serviceClass = serviceClass;

        TaskExecutor taskExecutor = new TaskExecutor();

        logger = LogManager.getFileLogger();

        // A loaded extension replaces both the local parameter and the field assigned above.
        if (extension == null) {
            extension = this.extension = loadExtension(context);
        }
        if (extension != null) {
            // The extension's vhost is copied into the global Config so that code reading
            // Config.vhost sees it.
            Config.vhost = extension.vhost();
        }

        // The same RouteCommand goes to the connection and is also registered below as the
        // "aladdin" command handler.
        RouteCommand routeCommand = new RouteCommand(taskExecutor, extension);
        connection = new ConnectionManager(taskExecutor, extension, routeCommand);
        keepAliveManager = new KeepAliveManager(connection, context);

        PendingIntent operation = null;
        if (serviceClass != null) {
            Intent intent = new Intent(context, serviceClass);
            intent.setAction(keepAliveAction);
            // The intent targets serviceClass and carries keepAliveAction, with request code and
            // flags both 0. Without a service class, operation stays null and is passed as null to
            // KeepAliveManager.start.
            operation = PendingIntent.getService(context, 0, intent, 0);
        }

        // init log reporter
        logManager = new LogCommandHandler(taskExecutor, connection);

        logManager.registerLogger(logger);
        logManager.registerLogger(LogManager.getPerfLogger());

        // On each ping start, the listener notifies the extension held in the field (including one
        // loaded from meta-data) and runs the log handler's periodic work.
        keepAliveManager.setListener(new HeartbeatListener() {
            @Override
            public void onPingStart() {
                if (LwpManager.this.extension != null) {
                    LwpManager.this.extension.onHeartBeat();
                }
                logManager.runPeriodic();
            }

            @Override
            public void onIntervalCached(int newInterval, int oldInterval) {
                PerfLogger.logPair(newInterval, oldInterval);
            }
        });
        // Started only after the listener is set, so the first ping already reaches it.
        keepAliveManager.start(extension.heartbeatMode(), operation);

        LogReporter.setSender(taskExecutor);
        // Messages on "/push/lwp" go to one CommandHandler; the names registered next are "log",
        // "aladdin" and "conf".
        LWP.subscribe("/push/lwp", new CommandHandler(taskExecutor));

        CommandHandler.register("log", logManager);
        CommandHandler.register("aladdin", routeCommand);
        CommandHandler.register("conf", new ConfigCommandHandler(taskExecutor));

        // Activity lifecycle callbacks exist only from API 14. A null application also skips
        // foreground tracking, and Foreground.get() then returns null.
        if (application != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Foreground.init(application);
        }

        logger.debug("[Init] LWP initialized done");
    }

    /**
     * Expects the meta-data "lwp.extension" to name a class with a public constructor taking a
     * Context. A failed lookup or construction is logged, and both that and a missing key yield
     * null.
     */
    private Extension loadExtension(Context context) {
        try {
            String extensionClass = readMetaData("lwp.extension");
            if (extensionClass != null) {
                return (Extension) Class.forName(extensionClass).getConstructor(Context.class).newInstance(context);
            }
        } catch (Exception e) {
            if (logger != null) {
                logger.error("[Init] get extension error", e);
            }
        }
        return null;
    }

    /**
     * Returns null when the package cannot be found or the key is absent.
     */
    private String readMetaData(String key) {
        String value = null;
        try {
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo ai;
            ai = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            value = aBundle.getString(key);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return value;
    }

    /**
     * The null checks let this run before init. Only the static reference is cleared, so this
     * object keeps its initialized flag set.
     */
    public void destroy() {
        if (connection != null) {
            connection.close();
        }
        if (keepAliveManager != null) {
            keepAliveManager.stop();
        }
        instance = null;
    }

    /**
     * Does nothing before init, while logManager is still null.
     */
    public void deleteLogs() {
        if (logManager != null) {
            logger.info("[logs] delete all logs");
            logManager.deleteAllLogs();
        }
    }

    public ConnectionManager getConnection() {
        return connection;
    }
}
