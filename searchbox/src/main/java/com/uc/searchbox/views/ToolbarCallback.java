package com.uc.searchbox.views;

/**
 * What the browser's bottom toolbar asks of the page that holds it.
 */
public interface ToolbarCallback {

    void goBack();

    void goForward();

    void dismissAlarm();

    void onVoiceSearch();

    void onCameraSearch();

    String getText();

    void onResultAccepted(String result);

    void onPartialResult(String result);

    void onListeningChanged(boolean listening);

    void onSessionReset(String info);
}
