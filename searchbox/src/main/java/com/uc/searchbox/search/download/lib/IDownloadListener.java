package com.uc.searchbox.search.download.lib;

/**
 * Callbacks for one task. Progress passes cumulative bytes against the total; the other three
 * calls carry a message or reason.
 */
public interface IDownloadListener {


    /**
     * 下载成功回调接口
     * @param info 结束的 DownloadInfo
     * @param msg 消息
     */
    void downloadSuccessed(DownloadInfo info,String msg);

    /**
     * 下载失败的回调接口
     * @param info 指定downloadInfo
     * @param msg 下载失败的理由
     */
    void dowloadFailed(DownloadInfo info,String msg);


    /**
     * 下载进度变化的回调接口
     * @param info 指定downloadInfo
     * @param downloadSize 已经下载的大小。
     * @param toalSize 总共的字节数
     */
    void downloadProgressed(DownloadInfo info,long downloadSize,long toalSize);


    /**
     * 下载暂停的回调接口
     * @param info 指定downloadInfo
     * @param msg 暂停理由
     */
    void downloadPaused(DownloadInfo info, String msg);

}
