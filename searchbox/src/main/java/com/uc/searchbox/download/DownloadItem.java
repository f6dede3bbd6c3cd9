package com.uc.searchbox.download;

/**
 * One download. status takes the system download manager's values: 1 pending, 2 running,
 * 4 paused, 8 successful, 16 failed. Two items are equal when they have the same id.
 */
public class DownloadItem {

    public long id = -1;
    public String url;
    public String uri;
    public String localUri;
    public String mTitle;
    public String mFileName;
    public String mimeType;
    public String imageUrl;
    public String savePath;
    public long contentLength;
    public int channelId;
    public int fileType;
    public int status;
    public long totalSize;
    public long downloadedSize;
    public long speed;

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadItem && ((DownloadItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
