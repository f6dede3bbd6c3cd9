package com.uc.searchbox.lifeservice.callback;

import android.content.DialogInterface;

import com.uc.searchbox.baselib.task.TaskError;

/**
 * What the service rows ask of the page that lists them while a request for a row runs.
 */
public interface ServiceCallback {
    void showProgress(boolean onlyOnce, DialogInterface.OnCancelListener cancelListener);

    void hideProgress();

    void onTaskResult(TaskError result);

    void toast(String content);
}
