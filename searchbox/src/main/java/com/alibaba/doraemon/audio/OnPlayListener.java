/*
 * Play callbacks keyed by uri: state changes, download start and finish, progress, and player
 * errors.
 */
package com.alibaba.doraemon.audio;

public interface OnPlayListener {
    void onPlayStateListener(String uri, int state);

    void onRequestStart(String uri);

    void onRequestFinsh(String uri, int state);

    void onProgressListener(String uri, int present, int duration);

    void onPlayErrorListener(String uri, int mediaPlayerErrorExtra, String errorInfo);
}
