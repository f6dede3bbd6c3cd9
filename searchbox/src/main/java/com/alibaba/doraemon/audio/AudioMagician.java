package com.alibaba.doraemon.audio;

/**
 * Plays audio by url (downloading and caching remote ones) and records audio to files.
 */
public interface AudioMagician {
    void play(String url, OnPlayListener listener);

    void pause(String url);

    void resume(String url);

    void seekTo(String url, int msec, OnPlayListener listener);

    void preDownloadAudio(String url);

    void stop(String url);

    /**
     * @return the path of the file being recorded
     */
    String record(OnRecordListener listener);

    void stopRecord();

    AudioMagician setRecordParams(int recordSample, int minRecord);

    AudioMagician setAudioSource(int audioSource);

    AudioMagician setSampleConverter(SampleConverter converter);

    boolean clearDiskCache();

    /**
     * Files the cached copy of a local url under its uploaded remote url.
     */
    void update2RemoteUrl(String url, String remoteUrl);

    void update2RemoteUrl(byte[] media, String remoteUrl);
}
