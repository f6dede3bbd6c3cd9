package com.alibaba.doraemon.impl.trace;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.crash.CrashHandler;
import com.alibaba.doraemon.crash.CrashMonitor;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FileLogger模块的文件输出类
 *
 * <ul>
 * implements {@link Handler.Callback}
 * </ul>
 *
 */
public class FileLogger implements Handler.Callback {
    private static final String TAG = FileLogger.class.getSimpleName();

    /**
     * 缓冲空间不够时直接刷新到文件
     */
    private static final int LOG_STRBUFFER_SIZE = 1024;

    /**
     * log文件的存储位置类型
     */
    private int mStorageType = SDCARD_TYPE;
    private static final int SDCARD_TYPE = 0;
    private static final int MEMORY_TYPE = 1;
    private static final String MOTU_MODULE_NAME = "Trace";
    private static final String MOTU_MONITOR_POINT = "FileSize";

    /**
     * 设置log的文件名称尾部
     */
    public final static String[] sFileNames = {"trace_info.log", "trace_error.log"};

    /**
     * 消耗磁盘空间过多，只经过灰度白名单上用户进行总磁盘空间统计
     */
    public final static String[] sAttentionUsers = {"10001", "10002", "10003", "10004", "10005", "10006"};

    /**
     * 保存存储路径
     */
    String mStorageDir = null;

    /**
     * Logger类别，用于区分不同目录下log
     */
    private String mCategory = null;

    /**
     * 写入file的handler
     */
    private Handler mMainHandler;

    /**
     * 文件名由日期命名
     */
    private final SimpleDateFormat mFileNameSdf = new SimpleDateFormat("yyyy-MM-dd-HH");

    /**
     * 当前保存文件和文件写入实列
     */
    static class OpenedFile {
        public File mFile;
        public FileChannel mFileChannel;
    }

    /**
     * 存在当前打开文件
     */
    private OpenedFile[] mOpenedFiles = new OpenedFile[2];

    /**
     * 缓存当前写入trace
     */
    private StringBuilder[] mStringBuilders = new StringBuilder[2];

    /** ================================Logger缓存机制(begin)====================== */
    /**
     * 记录logger
     */
    private static final Map<String, FileLogger> sCache = new HashMap<String, FileLogger>();

    private static final List<String> sCategorys = new ArrayList<String>();

    /**
     * 获取FileLoggger,无则新建.
     *
     * @param category
     * @return
     */
    public static FileLogger getFileLogger(String category) {
        if (TextUtils.isEmpty(category)) {
            category = "_default";
        }
        synchronized (sCache) {
            FileLogger logger = sCache.get(category);
            if (logger == null) {
                logger = new FileLogger(category);
                sCache.put(category, logger);
                sCategorys.add(category);
            }
            return logger;
        }
    }

    /** =================================Logger缓存机制(end)======================= */

    /**
     * 文件crash监听
     */
    private CrashHandler crashListener = new CrashHandler() {
        @Override
        public void onCaughtCrash(final Thread t, final Throwable e) {
            //强制刷新数据
            forceFlush();
            StringBuilder sb = new StringBuilder();
            sb.append(CommonUtils.getDateWithMillis(System.currentTimeMillis()));
            sb.append('\u0001').append("-1");
            sb.append('\u0001').append("E").append('\u0001').append("");
            sb.append('\u0001').append(e.getMessage()).append(" ");
            for (StackTraceElement element : e.getStackTrace()) {
                sb.append('\u0001').append(element.toString()).append(" ");
            }
            sb.append("\n");
            //info和error日志同时输出
            //error.log
            syncWriteTrace2File(sb.toString(), 1);
            //info.log
            syncWriteTrace2File(sb.toString(), 0);
        }
    };

    private FileLogger(String category) {
        mCategory = category;
        mMainHandler = new Handler(Looper.getMainLooper(), this);
        createStorageDir();
        com.alibaba.doraemon.threadpool.Thread threadArtifact =
                (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        if (threadArtifact != null) {
            threadArtifact.addThread2Group(TAG);
            threadArtifact.setGroupConcurrents(1);
            threadArtifact.start(new Runnable() {
                @Override
                public void run() {
                    try {
                        File root = new File(mStorageDir);
                        if (root.isDirectory()) {
                            File[] files = root.listFiles();
                            if (files != null && files.length > 0) {
                                for (File file : files) {
                                    if (!file.isDirectory()) {
                                        String tmp = file.getName();
                                        tmp = tmp.substring(0, tmp.indexOf("."));
                                        if (isNeedDel(tmp)) {
                                            file.delete();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mStringBuilders[0] = new StringBuilder(LOG_STRBUFFER_SIZE * 2);
        mStringBuilders[1] = new StringBuilder(LOG_STRBUFFER_SIZE * 2);
        CrashMonitor crashMonitor = (CrashMonitor) Doraemon.getArtifact("CRASHMONITOR");
        if (crashMonitor != null) {
            crashMonitor.registerCrashHandler(crashListener);
        }
    }

    /**
     * 将告警及错误日志信息输入到文件中
     *
     * @param message
     * @param type
     */
    synchronized public void traceLog(String message, int type) {
        String msg = null;
        synchronized (mStringBuilders[type]) {
            if (!mMainHandler.hasMessages(type)) {
                mMainHandler.sendEmptyMessageDelayed(type, 3 * 1000);
            }
            mStringBuilders[type].append(message);
            if (mStringBuilders[type].length() < LOG_STRBUFFER_SIZE) {
                return;
            }
            msg = mStringBuilders[type].toString();
            mStringBuilders[type].setLength(0);
        }
        asynWriteStr2File(type, msg, false);
    }

    /**
     * 同步将trace写入到文件中
     *
     * @param trace
     *            要写入的trace
     */
    public void syncWriteTrace2File(String trace, int type) {
        if (trace == null) {
            return;
        }
        FileChannel fileChannel = getLogFileWriter(type);
        if (fileChannel != null) {
            try {
                fileChannel.write(ByteBuffer.wrap(trace.getBytes()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 定时刷新Message
     */
    @Override
    public boolean handleMessage(Message msg) {

        String trace = null;
        synchronized (mStringBuilders[msg.what]) {
            if (mStringBuilders[msg.what].length() <= 0) {
                return true;
            }
            trace = mStringBuilders[msg.what].toString();
            mStringBuilders[msg.what].setLength(0);
        }
        asynWriteStr2File(msg.what, trace, false);
        return true;
    }

    /**
     * 将缓存中的信息立即刷新到文件中
     */
    public void forceFlush() {
        //没有存储控制空间
        if (createStorageDir() == null) {
            return;
        }
        synchronized (this) {
            boolean shouldWait = false;
            synchronized (mStringBuilders[0]) {
                if (mStringBuilders[0].length() > 0) {
                    shouldWait = true;
                    String trace = mStringBuilders[0].toString();
                    asynWriteStr2File(0, trace, mStringBuilders[1].length() > 0 ? false : true);
                    mStringBuilders[0].setLength(0);
                }
            }
            synchronized (mStringBuilders[1]) {
                if (mStringBuilders[1].length() > 0) {
                    shouldWait = true;
                    String trace = mStringBuilders[1].toString();
                    asynWriteStr2File(1, trace, true);
                    mStringBuilders[1].setLength(0);
                }
            }
            if (shouldWait) {
                try {
                    wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取指定时间范围内输出到指定流中
     *
     * @param start
     * @param end
     * @param type
     * @param outputStream
     */
    public void cloneLog(Date start, Date end, int type, OutputStream outputStream) {
        if (!TextUtils.isEmpty(mCategory) && start != null && end != null && !start.after(end)) {
            forceFlush();
            File root = createStorageDir();
            if (root != null) {
                SimpleDateFormat jdf = new SimpleDateFormat("yyyy-MM-dd-HH");
                readLogFormDir(root, jdf.format(start), jdf.format(end), type, outputStream);
            }
        }
    }

    /**
     * 获取所有模块、指定时间范围内的Log输出到指定流中
     *
     * @param start
     * @param end
     * @param type
     * @param outputStream
     */
    public static void cloneAllLog(Date start, Date end, int type, OutputStream outputStream) {
        if (start == null || end == null || start.after(end)) {
            return;
        }

        List<FileLogger> loggers = null;
        synchronized (sCache) {
            if (sCache.size() > 0) {
                loggers = new ArrayList<FileLogger>();
                for (Map.Entry<String, FileLogger> entry : sCache.entrySet()) {
                    loggers.add(entry.getValue());
                }
            }
        }
        if (loggers != null) {
            for (FileLogger logger : loggers) {
                logger.forceFlush();
            }
        }
        File root = getUserStorageDir();
        if (root != null) {
            SimpleDateFormat jdf = new SimpleDateFormat("yyyy-MM-dd-HH");
            readLogFormDir(root, jdf.format(start), jdf.format(end), type, outputStream);
        }
    }

    /**
     * 获取指定模块，指定时间范围内的Log输出到指定流中
     *
     * @param start        日志最早时间戳
     * @param end          日志最晚时间戳
     * @param type         日志类型
     * @param outputStream 输出流
     * @param category     指定模块Category
     */
    public static void cloneAllLog(String category, Date start, Date end, int type, OutputStream outputStream) {
        if (TextUtils.isEmpty(category) || start == null || end == null || start.after(end)) {
            return;
        }
        //强制刷新module缓冲区的日志
        List<FileLogger> loggers = null;
        synchronized (sCache) {
            if (sCache.size() > 0) {
                loggers = new ArrayList<FileLogger>();
                for (Map.Entry<String, FileLogger> entry : sCache.entrySet()) {
                    loggers.add(entry.getValue());
                }
            }
        }
        if (loggers != null) {
            for (FileLogger logger : loggers) {
                logger.forceFlush();
            }
        }
        File root = getUserStorageDir();
        if (root != null) {
            File overRoot = new File(root, category);
            SimpleDateFormat jdf = new SimpleDateFormat("yyyy-MM-dd-HH");
            readLogFormDir(overRoot, jdf.format(start), jdf.format(end), type, outputStream);
        }

    }


    private static File getUserStorageDir() {

        try {
            File root;
            //首选存放在sd卡上
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                String mStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                                     + Doraemon.getContext().getPackageName() + File.separator + "files" + File.separator
                                     + "trace";
                root = new File(mStorageDir);
                if (root.isDirectory()) {
                    return root;
                } else {
                    if (root.mkdirs()) {
                        return root;
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String mStorageDir = Doraemon.getContext().getFilesDir().getPath() + File.separator + "data" + File.separator
                             + "trace";
        File root = new File(mStorageDir);
        if (root.isDirectory() || root.mkdirs()) {
            return root;
        }

        return null;
    }

    /**
     * 从指定目录读取log信息输入到流中
     *
     * @param root         指定读取的根目录
     * @param start
     * @param end
     * @param type
     * @param outputStream
     */
    private static void readLogFormDir(File root, String start, String end, int type, OutputStream outputStream) {

        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                readLogFormDir(file, start, end, type, outputStream);
            } else {
                byte[] bytes = ByteArrayPool.getBuf(2048);
                try {
                    String logFileName = file.getName();
                    if (!logFileName.endsWith("." + sFileNames[type])) {
                        continue;
                    }
                    logFileName = logFileName.substring(0, logFileName.indexOf("."));
                    if (logFileName.compareTo(start) >= 0 && logFileName.compareTo(end) <= 0) {
                        FileInputStream inputStream = new FileInputStream(file);
                        try {
                            int seek = 0;
                            while (true) {
                                seek = inputStream.read(bytes);
                                if (-1 == seek) {
                                    break;
                                }
                                outputStream.write(bytes, 0, seek);
                            }
                        } finally {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ByteArrayPool.returnBuf(bytes);
                }

            }
        }
    }

    /**
     * 返回同步写入log file的fileChannel
     *
     * @return
     */
    private FileChannel getLogFileWriter(int type) {
        boolean hasPreFileReported = false;
        Date curDate = new Date();
        String curfile = mFileNameSdf.format(curDate) + "." + sFileNames[type];
        if (mOpenedFiles[type] == null || mOpenedFiles[type].mFile == null
            || !mOpenedFiles[type].mFile.getAbsolutePath().endsWith(curfile)
            || mOpenedFiles[type].mFileChannel == null || !mOpenedFiles[type].mFileChannel.isOpen()
            || !mOpenedFiles[type].mFile.exists()) {
            if (mOpenedFiles[type] == null) {
                mOpenedFiles[type] = new OpenedFile();
            }

            /**
             * 关闭之前正在写入的FileChannel
             */
            if (mOpenedFiles[type] != null && mOpenedFiles[type].mFileChannel != null) {
                try {
                    mOpenedFiles[type].mFileChannel.close();
                    if (!mOpenedFiles[type].mFile.getAbsolutePath().endsWith(curfile)) {
                        hasPreFileReported = true;
                        recordLogSize(mOpenedFiles[type].mFile.getAbsolutePath(), mOpenedFiles[type].mFile.length());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mOpenedFiles[type].mFile = new File(mStorageDir + File.separator + curfile);
            /**
             * 新文件尚未创建时，上报上一小时日志文件大小
             */
            try {
                if (!hasPreFileReported && !mOpenedFiles[type].mFile.exists()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(curDate);
                    calendar.add(Calendar.HOUR_OF_DAY, -1);
                    String preTimeStr = mFileNameSdf.format(calendar.getTime()) + "." + sFileNames[type];
                    File preFile = new File(mStorageDir + File.separator + preTimeStr);
                    if (preFile.exists()) {
                        recordLogSize(preFile.getAbsolutePath(), preFile.length());
                    }
                }
                mOpenedFiles[type].mFile.getParentFile().mkdirs();
                mOpenedFiles[type].mFileChannel = new FileOutputStream(mOpenedFiles[type].mFile.getAbsolutePath(), true)
                        .getChannel();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mOpenedFiles[type].mFileChannel;
    }

    /**
     * 创建log存储文件目录
     *
     * @return 存在，返回指定目录，否则返回null
     */
    private File createStorageDir() {

        try {
            File root;
            //首选存放在sd卡上
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                mStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                              + Doraemon.getContext().getPackageName() + "/files/trace" + "/" + mCategory;
                root = new File(mStorageDir);
                if (root.isDirectory() || root.mkdirs()) {
                    mStorageType = SDCARD_TYPE;
                    return root;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mStorageDir = Doraemon.getContext().getFilesDir().getPath() + File.separator + "data" + File.separator
                      + "trace" + File.separator + mCategory;
        File root = new File(mStorageDir);
        if (!root.isDirectory() && !root.mkdirs()) {
            root = null;
        } else {
            mStorageType = MEMORY_TYPE;
        }
        return root;
    }

    /**
     * 判断文件是否需要被删除
     *
     * @param data 文件日期
     * @return
     */
    final boolean isNeedDel(String data) {
        int keepDays = mStorageType == MEMORY_TYPE ? 5 : 10;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, keepDays * -1);

        Date ds = calendar.getTime();

        try {
            Date dateTmp = mFileNameSdf.parse(data);
            return dateTmp.before(ds);
        } catch (ParseException e) {
            // defaultDel exception log file
            return true;
        }
    }

    /**
     * 异步将清单文件写入到文件中
     */
    protected void asynWriteStr2File(final int type, final String msg, boolean needNotify) {
        if (msg == null) {
            return;
        }

        final boolean notify = needNotify;
        com.alibaba.doraemon.threadpool.Thread threadArtifact =
                (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        if (threadArtifact != null) {
            threadArtifact.addThread2Group(TAG);
            threadArtifact.setPriority(Priority.LOW);
            threadArtifact.start(new Runnable() {
                @Override
                public void run() {
                    syncWriteTrace2File(msg, type);
                    if (notify) {
                        synchronized (FileLogger.this) {
                            FileLogger.this.notify();
                        }
                    }
                }
            });
        }
    }

    /**
     * 统计上报指定用户，当前打开的日志文件大小
     *
     * @param path
     * @param fileSize
     */
    private void recordLogSize(String path, long fileSize) {
        Statistics statisticsArtifact = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statisticsArtifact != null) {
            String userId = statisticsArtifact.getUid();
            /**
             * 只针对灰度环境
             */
            if (Doraemon.MODE_GRAY == Doraemon.getRunningMode()) {
                /**
                 * 只针对指定用户进行上报
                 */
                if (isAttentionUser(userId)) {
                    statisticsArtifact.commitCountEvent(MOTU_MODULE_NAME, MOTU_MONITOR_POINT, path, fileSize);
                }
            }
        }
    }

    /**
     * 灰度用户筛选
     *
     * @param userId
     * @return
     */
    private boolean isAttentionUser(String userId) {
        if (sAttentionUsers.length > 0) {
            for (String user : sAttentionUsers) {
                if (user.equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
