package com.selrovel.protocol.upload;

/**
 * The upload server's answer: the task, the next fragment index and size, and the stored file.
 */
public class UpResponse {
    String taskId;
    int upIdx;
    int upFrag;
    String url1;
    String url2;
    String hd;
    String mediaId;

    public String getTaskId() {
        return taskId;
    }

    public int getUpIdx() {
        return upIdx;
    }

    public int getUpFrag() {
        return upFrag;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getHd() {
        return hd;
    }

    public String getMediaId() {
        return mediaId;
    }
}
