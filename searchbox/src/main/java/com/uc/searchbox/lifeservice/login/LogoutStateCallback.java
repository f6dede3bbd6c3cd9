/*
 * Records the outcome of the server logout request in the logout flag: true when the request
 * succeeds, false on error, after logoutRemote has already set it false.
 */
package com.uc.searchbox.lifeservice.login;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.prefs.LoginPrefs;

final class LogoutStateCallback extends JsonTaskCallback<Object>{
    @Override
    public void onSuccess(Object object) {
        LoginPrefs.setLogout(AppState.getAppContext(),true);
    }

    @Override
    public void onError(TaskError error) {
        LoginPrefs.setLogout(AppState.getAppContext(),false);
    }
}
