/*
 * Record callbacks: start with the file path, sampled levels, completion with its duration, and
 * errors.
 */
package com.alibaba.doraemon.audio;

import java.util.List;

public interface OnRecordListener {
    void onRecordStart(String audioPath);

    void notifySampleResult(long duration, List<Integer> pcmData);

    void onRecordCompleted(String audioPath, List<Integer> virtualdb, long duration);

    void onRecordErrorListener(int errCode, String errMsg);
}
