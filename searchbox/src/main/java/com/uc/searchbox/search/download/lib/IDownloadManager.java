package com.uc.searchbox.search.download.lib;

import android.content.Context;

import com.uc.searchbox.baselib.utils.LibConfigs;

import java.util.List;

/**
 *下载逻辑的接口类。
 */
public interface IDownloadManager {

    /**
     * 初始化队列
     */
    void initQueue();


    /**
     * 添加下载任务
     * @param info 指定的downloadInfo
     * @param listener 指定的下载回调接口
     * @return 是否添加成功
     */
    boolean addDownloadTask(DownloadInfo info,IDownloadListener listener);

    /**
     * 移除对应的下载任务
     * @param downloadInfo 对应的下载信息
     * @return 是否成功
     */
    boolean removeDownloadTask(DownloadInfo... downloadInfo);


    /**
     * 暂停对应的下载任务
     * @param downloadInfo 对应的下载信息
     * @return 是否成功
     */
    boolean pauseDownloadTask(DownloadInfo... downloadInfo);


    /**
     * 继续对应的下载任务
     * @param downloadInfo 对应的下载信息
     * @return 是否成功
     */
    boolean resumeDownloadTask(DownloadInfo... downloadInfo);

    /**
     * 停止所有文件的下载
     */
    void pauseAllDownloadTasks();

    /**
     * 恢复停止的下载任务
     */
    void resumeAllDownloadTasks();



    /**
     * 查询该ID文件的下载信息
     * @param id 对应的ID号
     * @return 如果未找到，则返回空
     */
    DownloadInfo getDownloadInfoById(long id);


    /**
     * 获取到当前所有的下载信息和下载状态
     * @return 如果为空，则返回空
     */
    List<DownloadInfo> getAllDownloadInfos();

    /**
     * 清空所有的下载
     */
    void clearAllDownloadTasks();



    /**
     * 获取到正在下载的总文件大小
     * @return Bytes
     */
    long getDownloadingTotalSize();

    /**
     * 正在下载的文件数量
     * @return 个数
     */
    int getDownloadingCount();

    /**
     * 下载队列是否已满
     * @return 满否
     */
    boolean isDownloadQueueFulled();

    /**
     * 为对应downloadInfo添加下载监听器，一个DownloadInfo会对应多个监听器
     * @param info 对应downloadInfo
     * @param listener 监听回调
     */
    void addListenerFor(DownloadInfo info,IDownloadListener listener);


    /**
     * 清除掉所有DownloadInfo的监听回调
     */
    void clearAllListener();


    /**
     * 查询对应downloadInfo是否已经添加了监听回调
     * @param info 对应DownloadInfo
     * @return 是否添加了监听
     */
    boolean isAddedListener(DownloadInfo info);

    /**
     * 清除特定downloadInfo的所有监听
     * @param info 找到对应的downloadInfo
     */
    void clearDownloadInfoListener(DownloadInfo info);



    /**
     * 关闭下载功能
     * @return 是否成功
     */
    boolean shutdown();


    /**
     * SERVICE_SYSTEM is the only type the stub factory builds.
     */
    enum DownloadServiceType {
        SERVICE_SYSTEM(1);


        private int _value ;

        private DownloadServiceType(int id) {
            _value = id ;
        }

        final int value() {
            return _value ;
        }

    }

    /**
     * 下载管理工厂
     */
    class stub {

        /**
         * Shared by every caller once it is created.
         */
        private static IDownloadManager mDownloadManager = null;

        /**
         * 获取对应的下载管理器
         * @param type 下载管理器的类型
         */
        public static IDownloadManager asInterfase(DownloadServiceType type, Context context){
            // Builds the manager only on the first SERVICE_SYSTEM request. Any other type before
            // that returns null; after that it returns the existing manager.
            if(mDownloadManager == null && type == DownloadServiceType.SERVICE_SYSTEM){
                // Uses LibConfigs.APP_CONTEXT, not the context argument, so the singleton holds
                // the application context.
                mDownloadManager = new SearchDownloadManager(LibConfigs.APP_CONTEXT);
            }
            return mDownloadManager;
        }


        public static void reset(){
        }

    }

}
