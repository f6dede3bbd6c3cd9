/*
 * Handles a VersionCheckTask result. It stamps the check time in LifeServicePrefs, then starts a
 * ProvinceListTask and/or a CategoryListTask for each data set the result flags as updated. Errors
 * are ignored, so a failed check leaves the old time and the day-long skip in DataVersionChecker
 * does not apply.
 */
package com.uc.searchbox.skin;

import android.content.Context;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.DataVersionInfo;
import com.uc.searchbox.engine.request3.CategoryListTask;
import com.uc.searchbox.engine.request3.ProvinceListTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

final class DataVersionCallback extends JsonTaskCallback {

    final Context appContext;

    DataVersionCallback(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast assumes the task parsed its JSON into a DataVersionInfo.
        applyVersionInfo((DataVersionInfo) result);
    }

    @Override
    public void onError(TaskError error) {
    }

    public void applyVersionInfo(DataVersionInfo versionInfo) {
        // Stored before any task starts, so a result with neither flag set still counts as a
        // completed check.
        LifeServicePrefs.setCheckVersionTime(appContext, System.currentTimeMillis());
        if (versionInfo.cityUpdated) {
            new ProvinceListTask(null).deliverResult(null);
        }
        if (versionInfo.categoryUpdated) {
            new CategoryListTask(null).deliverResult(null);
        }
    }
}
