/*
 * Describes one download task and stores it as a single pipe-separated text line. toString writes
 * url, savePath, mimeType, the network-type number and filename in that order. The nested helper
 * writes that line to download_waiting.data in the app's files directory, and readFileToDownloads
 * splits each line of that file back into a DownloadInfo using the same field order. Two tasks
 * compare equal by url and filename only.
 */
package com.uc.searchbox.search.download.lib;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *任务描述类
 */
public class DownloadInfo implements Serializable{
    public long mDownloadId = -1;
    public String url= null;
    public String filename = "";
    public String savePath = null;
    public String contentDisposition = null;
    public String mimeType = null;
    /**
     * Defaults to NETWORK_ALL, so toString, which calls value() on this field, has a type to write
     * for a newly created task.
     */
    public NetworkType mAllowedNetworkTypes = NetworkType.NETWORK_ALL;
    public int iconResId;
    public long preDownloadSize;
    public long downloadSize;
    public long totalSize;
    public String localUri; //下载完成后的文件绝对路径
    public String msg; //下载失败时的信息
    public DownloadStatus downloadStatus;


    @Override
    public boolean equals(Object o) {
        // A null url matches only another null url. All other fields, including savePath and
        // downloadStatus, are ignored, so two tasks with the same url and filename are treated as
        // one task.
        boolean result = false;
        if(o instanceof DownloadInfo){
            DownloadInfo info = (DownloadInfo)o;
            if((url == null ? info.url == null : url.equals(info.url)) && filename.equals(info.filename)){
                    result = true;

            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields equals compares, so equal tasks get equal hashes, and a null
        // filename hashes as 0. For example, a url hash of 10 and a filename hash of 3 give
        // 31*10+3 = 313.
        int result = url == null ? 0 : url.hashCode();
        return 31 * result + (filename == null ? 0 : filename.hashCode());
    }


    @Override
    public String toString() {
        // The field order here must match the indexes read back in readFileToDownloads. A null
        // field is appended as the text null and is read back as that text.
        StringBuffer sb = new StringBuffer();
        sb.append(url).append("|").append(savePath).append("|")
                .append(mimeType).append("|").append(mAllowedNetworkTypes.value())
                .append("|").append(filename);
        return sb.toString();
    }

    /**
     * Declaration order differs from the numeric codes: value() returns the code, while ordinal()
     * returns the position.
     */
    public enum DownloadStatus {
        STATUS_SUCCESSFUL(1),
        STATUS_FAILED(4),
        STATUS_DOWNLOADING(2),
        STATUS_PAUSED(3),
        STATUS_WAITING(5);


        private int _value;

        private DownloadStatus(int value) {
            _value = value;
        }

        public final int value() {
            return _value;
        }



    }

    /**
     *下载任务允许的网络类型
     */
    public enum  NetworkType {

        /**
         * These numbers are what toString stores and what readFileToDownloads matches on;
         * NETWORK_ALL is -1.
         */
        NETWORK_WIFI(2), NETWORK_ALL(-1), NETWORK_MOBILE(1);

        private int _value;

        private NetworkType(int value) {
            this._value = value;
        }

        public final int value() {
            return _value;
        }

    }

    static class DowloadInfoHelper {

        public static List<DownloadInfo> readFileToDownloads(Context context){
            List<DownloadInfo> result = new ArrayList<>();
            BufferedReader reader = null;
            try {
                // createNewFile leaves an existing file untouched and makes an empty one on first
                // use, so the reader opens without a not-found error and the loop returns an empty
                // list.
                File file = new File(context.getFilesDir(), "download_waiting.data");
                file.createNewFile();
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String s = reader.readLine();
                while (s != null){
                    Log.e("helper","line:"+s);
                    // split keeps trailing empty fields, so an empty filename still gives five
                    // entries. A line with fewer than five fields throws to the outer catch, which
                    // returns the entries read so far.
                    String[] tmps = s.split("\\|", -1);
                    DownloadInfo info = new DownloadInfo();
                    info.url = tmps[0];
                    info.savePath = tmps[1];
                    info.mimeType = tmps[2];
                    // Maps the stored number back to a NetworkType. A code matching none of the
                    // three, or text that is not a number, falls back to NETWORK_ALL; for example,
                    // 2 gives NETWORK_WIFI and 7 gives NETWORK_ALL.
                    try {
                        int i = Integer.parseInt(tmps[3]);
                        if(i == NetworkType.NETWORK_ALL.value()){
                            info.mAllowedNetworkTypes = NetworkType.NETWORK_ALL;
                        }else if(i == NetworkType.NETWORK_WIFI.value()){
                            info.mAllowedNetworkTypes = NetworkType.NETWORK_WIFI;
                        }else if(i == NetworkType.NETWORK_MOBILE.value()){
                            info.mAllowedNetworkTypes = NetworkType.NETWORK_MOBILE;
                        }else{
                            info.mAllowedNetworkTypes = NetworkType.NETWORK_ALL;
                        }
                    }catch (Exception e){
                        info.mAllowedNetworkTypes = NetworkType.NETWORK_ALL;
                    }
                    info.filename = tmps[4];
                    result.add(info);
                    s = reader.readLine();
                }
            }catch (Exception e){
                // Any failure, including a short line, ends reading, and tasks parsed before it
                // stay in the returned list.
                e.printStackTrace();
            }finally {
                if(reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return result;
        }

        public static void writeInfoToFile(Context context,DownloadInfo info){
            PrintWriter writer = null;
            try {
                // PrintWriter on a File truncates it, so each call replaces the whole file with
                // this one record, written with no line terminator.
                writer = new PrintWriter(new File(context.getFilesDir(),"download_waiting.data"));
                writer.print(info.toString());
                writer.flush();
            }catch(Exception e){
                e.printStackTrace();
            }finally {
                if(writer != null) writer.close();
            }


        }
    }
}
