/*
 * Keeps registered file loggers flushed, uploaded and pruned, and answers text commands that
 * change logging settings. runPeriodic queues a flush on the TaskRunner on every call. At most
 * once per 30-minute interval of elapsedRealtime it also queues an upload (only while
 * Config.retryEnabled) and a cleanup. doExecute reads the command body: "upload" with an optional
 * yyyy-MM-dd_HH hour queues an UploadTask that reports back through the callback, and other
 * keywords set Config flags or the file log level. The loggers list is shared by registerLogger
 * and by every task that runs on the scheduler.
 */
package com.selrovel.protocol.log;

import android.annotation.TargetApi;
import android.os.SystemClock;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.push.CommandHandler.Command;
import com.selrovel.protocol.thread.TaskRunner;
import com.selrovel.protocol.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * logger 接入的统一方案类
 * <p/>
 * 包括定时刷新、上传、清理日志
 * 设置级别
 */
@TargetApi(8)
public class LogCommandHandler implements Command {

    /**
     * TaskRunner
     */
    TaskRunner taskScheduler;

    /**
     * 连接管理
     */
    ConnectionManager platform;

    /**
     * 所有logger的缓存
     */
    List<FileLogger> loggers = new ArrayList<FileLogger>();

    /**
     * 自身的日志
     */
    Logger logger = LogManager.getFileLogger();

    /**
     * 上传和清理日志的周期
     */
    long flushIntervalMs = 1000 * 60 * 30;

    /**
     * Starts at 0 and elapsedRealtime counts from boot, so the first runPeriodic call runs upload
     * and cleanup unless the device booted less than 30 minutes ago.
     */
    long lastFlushTime = 0;

    /**
     * Reused periodic upload: a null time means the previous hour, forced delete is off, there is
     * no callback, and loggers with upload disabled are skipped.
     */
    UploadTask uploadTask = new UploadTask(null, false, null, false);

    /**
     * 刷新日志的任务
     */
    TaskRunner.Task flushTask = new TaskRunner.Task("flush-log") {
        @Override
        public void run() {
            logger.debug("[Log] flush log");
            // Flushes every registered FileLogger and then BizLogger, on the scheduler's thread.
            for (FileLogger fileLogger : loggers) {
                fileLogger.flush();
            }
            BizLogger.flush();
        }
    };

    /**
     * 清理日志文件的任务
     */
    TaskRunner.Task cleanTask = new TaskRunner.Task("clean-log") {
        @Override
        public void run() {
            try {
                // Exceptions are caught so a failed cleanup is only logged and does not escape the
                // task.
                cleanOldFiles();
            } catch (Exception e) {
                logger.infoFormat("[Log] clean error", e);
            }

        }
    };

    /**
     * 文件名字对应的时间格式
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH", Locale.getDefault());


    public LogCommandHandler(TaskRunner taskScheduler, ConnectionManager platform) {
        this.platform = platform;
        this.taskScheduler = taskScheduler;
    }

    /**
     * 注册本地Logger用来获取本地日志,请关注线程安全
     *
     * @param logger 只注册FileLogger
     */
    public void registerLogger(Logger logger) {
        // Other Logger kinds are dropped without notice, so only FileLoggers take part in flush,
        // upload, clean and delete.
        if (logger instanceof FileLogger) {
            loggers.add((FileLogger) logger);
        }
    }

    /**
     * 不定时会被调用，可用来做运行队列
     */
    public void runPeriodic() {
        // The flush is queued on every call, before the interval check.
        taskScheduler.execute(flushTask);

        //如果没到时间间隔就不清日志了
        if (SystemClock.elapsedRealtime() - lastFlushTime < flushIntervalMs) {
            return;
        }

        // The timestamp is taken before the tasks are queued, so the next upload and clean wait a
        // full interval even if these tasks fail.
        lastFlushTime = SystemClock.elapsedRealtime();

        //开启上传时上传日志
        if (Config.retryEnabled) {
            taskScheduler.execute(uploadTask);
        }

        taskScheduler.execute(cleanTask);
    }

    /**
     * 增加clean日志
     */
    final void cleanOldFiles() {

        //三天之前的日志
        Calendar startTime = Calendar.getInstance();
        // The Calendar is lenient, so going below day 1 rolls into the previous month; on March 2
        // the result is February 27 in a non-leap year, at the current time of day.
        startTime.set(Calendar.DAY_OF_MONTH, startTime.get(Calendar.DAY_OF_MONTH) - 3);
        final long time = startTime.getTime().getTime();

        //遍历缓存的Logger
        for (final FileLogger fileLogger : new ArrayList<FileLogger>(loggers)) {
            // Walks a copy of the list; loggers without a log directory are skipped.
            File file = fileLogger.getLogDir();
            if (file != null) {
                //文件过滤器
                File[] oldFiles = file.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        // Strictly older than the cutoff; a file modified exactly at the cutoff
                        // stays.
                        return f.lastModified() < time;
                    }
                });
                //如果有就进行删除
                if (oldFiles != null) {
                    // listFiles returns null when the path is not a readable directory, so nothing
                    // is deleted then.
                    for (File old : oldFiles) {
                        // A failed delete is only recorded through the logger; the loop goes on to
                        // the next file.
                        boolean result = old.delete();
                        fileLogger.infoFormat("", file.getName(), result);
                    }
                }
            }
        }
    }

    /**
     * 删除所有的日志，如果有
     */
    public void deleteAllLogs() {
        // Unlike cleanOldFiles there is no age filter: every entry in each logger's directory is
        // deleted, again over a copy of the list.
        for (final FileLogger fileLogger : new ArrayList<FileLogger>(loggers)) {
            File file = fileLogger.getLogDir();
            if (file != null) {
                File[] oldFiles = file.listFiles();
                if (oldFiles != null) {
                    for (File old : oldFiles) {
                        boolean result = old.delete();
                        fileLogger.infoFormat("[Log] delete all files %s %s", file.getName(), result);
                    }
                }
            }
        }
    }

    @Override
    public void doExecute(String body, Callback<String> callback) {
        try {
            // An empty body gets an error reply and changes nothing.
            if (StringUtils.isEmpty(body)) {
                callback.apply("required body command");
                return;
            }

            // Tokens are split on single spaces. "upload" alone uploads the previous hour, and
            // "upload" plus an hour in yyyy-MM-dd_HH form uploads that hour. Further tokens are
            // ignored, and a parse failure lands in the catch below.
            if (body.startsWith("upload")) {
                String[] commands = body.split(" ");
                if (commands.length == 1) {
                    // Command uploads include loggers whose upload is disabled and send the list
                    // of file names back to the caller.
                    taskScheduler.execute(new UploadTask(null, false, callback, true));
                } else {
                    Date date = dateFormat.parse(commands[1]);
                    taskScheduler.execute(new UploadTask(date, false, callback, true));
                }
            } else {
                // Keywords must match the whole body exactly; anything unrecognised still receives
                // the "execute done" reply.
                if ("openUploadLog".equals(body)) {
                    Config.retryEnabled = true;
                } else if ("closeUploadLog".equals(body)) {
                    Config.retryEnabled = false;
                } else if ("openErrorStack".equals(body)) {
                    Config.FILE_LOG_PRINT_TRACE = true;
                } else if ("closeErrorStack".equals(body)) {
                    Config.FILE_LOG_PRINT_TRACE = false;
                } else if (body.startsWith("setLevel ")) {
                    // The text after "setLevel " must be an exact Level constant name; otherwise
                    // valueOf throws and the error reply is sent.
                    Config.FILE_LOG_LEVEL = FileLogger.Level.valueOf(body.replace("setLevel ", ""));
                }
                callback.apply(body + " execute done");
            }
        } catch (Exception e) {
            // Each exception from parsing or queuing becomes an error reply and is also logged.
            callback.apply("log command error " + e.getMessage());
            logger.error("[Log] command error", e);
        }
    }

    /**
     * 上传任务，主要用来定时上传的
     */
    class UploadTask extends TaskRunner.Task {
        /**
         * The hour whose file is uploaded; null means the hour before the task runs.
         */
        Date uploadTime;
        /**
         * Every construction in this file passes false here.
         */
        boolean forceDelete;
        Callback<String> callback;
        boolean includeNonUploadable;

        UploadTask(Date time, boolean force, Callback<String> callback, boolean includeNonUploadable) {
            super("upload-log", true);
            uploadTime = time;
            forceDelete = force;
            this.callback = callback;
            this.includeNonUploadable = includeNonUploadable;
        }

        @Override
        public void run() {
            final Calendar now = Calendar.getInstance();
            boolean tmpDeleteForce = true;
            // Both branches decide whether a successfully uploaded file is deleted.
            Date time = uploadTime;
            //默认为传一个小时之前的日志
            if (time == null) {
                // Lenient Calendar: at 00:15 this gives 23:15 of the previous day.
                now.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY) - 1);
                time = now.getTime();
                tmpDeleteForce = true;
            } else {
                Calendar uploadCalendar = Calendar.getInstance();
                uploadCalendar.setTime(time);
                // The file is deleted after a successful upload only when its hour differs from
                // the current one in month, day or hour. A file for the current hour is uploaded
                // but kept.
                tmpDeleteForce = uploadCalendar.get(Calendar.MONTH) != now.get(Calendar.MONTH)
                        || uploadCalendar.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)
                        || uploadCalendar.get(Calendar.HOUR_OF_DAY) != now.get(Calendar.HOUR_OF_DAY);
            }
            StringBuilder sb = new StringBuilder("upload files:");
            //遍历缓存的Logger
            for (FileLogger fileLogger : loggers) {
                // Periodic uploads skip loggers with upload disabled, while command uploads take
                // all of them.
                if (!includeNonUploadable && !fileLogger.isUploadEnabled()) {
                    continue;
                }
                final File file = fileLogger.createLogFileFor(time);
                // Loggers with no file for that hour contribute nothing and are left out of the
                // reply.
                if (file == null || !file.exists()) {
                    continue;
                }

                // Copied into a final local so the anonymous callback can read this loop's value.
                final boolean deleteOnSuccess = tmpDeleteForce;

                UploadCallback uploadCallback = new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        logger.infoFormat("[Log] upload log success and delete %s %s", deleteOnSuccess || forceDelete, file.getName());
                        if (deleteOnSuccess || forceDelete) {//上传完成后删除
                            file.delete();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed upload keeps the file unless forceDelete is set.
                        logger.infoFormat("[Log] upload log failed and deleteForce %s %s", forceDelete, file.getName());
                        if (forceDelete) {//上传失败时强制删除
                            file.delete();
                        }
                    }
                };

                sb.append(file.getName()).append(";");
                // Loggers with the "stat" file prefix go through the performance-log upload path.
                if ("stat".equals(fileLogger.getFileNamePrefix())) {
                    LogReporter.uploadPerfLog(file, includeNonUploadable, uploadCallback);
                } else {
                    LogReporter.uploadLogFile(file, includeNonUploadable, uploadCallback);
                }
            }
            // The reply lists the names handed to LogReporter and does not depend on the upload
            // results.
            if (callback != null) {
                callback.apply(sb.toString());
            }
        }
    }

}
