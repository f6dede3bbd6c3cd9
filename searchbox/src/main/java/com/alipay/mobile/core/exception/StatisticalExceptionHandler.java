/*
 * Installs a process-wide default uncaught-exception handler that logs crashes, reports them to
 * the monitor logger in the app's main process, flushes logs and then passes the crash to the
 * handler that was in place before. initialize must run before getInstance returns anything but
 * null, and install must run before uncaughtException is reached as the default handler. install
 * also arranges for the native crash library to load on the main thread.
 */
package com.alipay.mobile.core.exception;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.UncaughtExceptionCallback;
import com.alipay.mobile.common.logging.util.LoggingUtil;

/**
 * Exception统计处理类. <br/>
 */
public class StatisticalExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**日志标签*/
    private static final String logTag = StatisticalExceptionHandler.class.getSimpleName();
    
    /**单例*/
    private static StatisticalExceptionHandler instance;
    
    /**是否已安装*/
    private boolean installed;
    /**上一个异常捕获处理类*/
    private Thread.UncaughtExceptionHandler previousHandler;
    /**是否为主进程*/
    private boolean isMainProcess;
    /**回调处理类*/
    private UncaughtExceptionCallback callback;

    /**在主线程加载Native Crash库的任务*/
    private Runnable nativeCrashLoader;

    /**
     * 私有构造函数
     */
    private StatisticalExceptionHandler(Context context) {
    	// The main process is the one whose name equals the package name; in other processes
    	// crashes only go to the trace log.
    	isMainProcess = context.getPackageName().equals(LoggingUtil.getProcessName(context));
    	nativeCrashLoader = new NativeCrashLoadTask(this);
    }

    /**
     * 初始化
     * @param context
     */
    public synchronized static void initialize(Context context) {
        // Later calls keep the first instance and ignore their context.
        if (instance == null) {
            instance = new StatisticalExceptionHandler(context);
        }
    }

    /**
     * 获取单例实例
     * @return 单例实例
     */
    public synchronized static StatisticalExceptionHandler getInstance() {
        return instance;
    }

    /**
     * 安装. <br/>
     * 1. 记录之前的默认uncaughtExceptionHandler处理类<br/>
     * 2. 设置当前进程中UncaughtException的处理类<br/>
     * 3. 加载Native Crash监听库<br/>
     */
    public final synchronized void install() {
        if (!installed) {
            installed = true;
            // Saving the old default lets uncaughtException delegate to it and uninstall restore
            // it; the installed flag stops a second install from saving this handler as its own
            // predecessor.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            
            
            //加载异常捕获JNI Lib，非主线程时投递到主线程加载
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new NativeCrashLib();
            } else if (nativeCrashLoader != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(nativeCrashLoader);
            }

        }
    }

    /**
     * 卸载（恢复installer的时候保存的原始状态）
     */
    public final synchronized void uninstall() {
        installed = false;
        // If install never ran, previousHandler is null and the default handler is cleared.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /**
     * <p>Description: 设置回调</p>
     * @param callback 回调
     */
    public final void setCallback(UncaughtExceptionCallback callback) {
        this.callback = callback;
    }

    /**
     * <p>Description: 获取回调</p>
     * @return 回调
     */
    public final UncaughtExceptionCallback getCallback() {
        return callback;
    }



    /**
     * <p>Description: 上报异常</p>
     * @param throwable 异常实体
     */
    public final void reportException(Throwable throwable) {
        LoggerFactory.getTraceLogger().error(logTag, throwable);
        // Outside the main process, or for a null throwable, the error is written to the trace log
        // a second time instead of going to the monitor.
        if(isMainProcess && throwable != null){
        	LoggerFactory.getMonitorLogger().crash(throwable, null);
        } else {
            LoggerFactory.getTraceLogger().error(logTag, throwable);
        }
    }

    /**
     * 异常处理
     * @param thread 出错线程
     * @param throwable 异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LoggerFactory.getTraceLogger().error(logTag, throwable);

        // The check uses the name of the thread running the handler, not the thread parameter;
        // otherwise only the trace line above is written and the previous handler is not called.
        if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
        	String externalInfo = null;
        	if (callback != null) {
        		externalInfo = callback.getExternalExceptionInfo(thread, throwable);
        	}
        	if(isMainProcess && throwable != null){
        		LoggerFactory.getMonitorLogger().crash(throwable, externalInfo);
        	}
        	
            // 日志强制落地
            LoggerFactory.getLogContext().flush(true);
            
            // Logs are flushed before the previous handler runs, and any exception it throws is
            // swallowed so this handler returns normally.
            if (previousHandler != null) {
                try {
                    previousHandler.uncaughtException(thread, throwable);
                } catch (Throwable te) {
                }
            }
        }
    }
    


}
