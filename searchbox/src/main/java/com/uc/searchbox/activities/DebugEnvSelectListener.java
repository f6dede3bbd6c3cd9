/*
 * Switches the app between three backend environments when the debug spinner selection changes. It
 * writes the API host, suggestion URL and web base into app preferences, then shows the stored API
 * host in the activity's text view.
 */
package com.uc.searchbox.activities;

import android.view.View;
import android.widget.AdapterView;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.util2.AppState;

class DebugEnvSelectListener implements AdapterView.OnItemSelectedListener {
    final DebugActivity activity;

    DebugEnvSelectListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position follows spinner order: 0 is the staging host, 1 the preview host and 2 the base
        // host. The suggestion URL is the same stats host in all three cases, and any other
        // position writes nothing but still refreshes the shown host.
        switch (position) {
            case 0:
                AppPrefs.setApiHost(AppState.getAppContext(), "http://staging.backend.example/4/");
                AppPrefs.setSugUrl(AppState.getAppContext(), "http://stats-staging.example");
                AppPrefs.setApiWeb(AppState.getAppContext(), "http://staging.backend.example/");
                break;
            case 1:
                AppPrefs.setApiHost(AppState.getAppContext(), "http://preview.backend.example/4/");
                AppPrefs.setSugUrl(AppState.getAppContext(), "http://stats-staging.example");
                AppPrefs.setApiWeb(AppState.getAppContext(), "http://preview.backend.example/");
                break;
            case 2:
                AppPrefs.setApiHost(AppState.getAppContext(), "http://backend.example/4/");
                AppPrefs.setSugUrl(AppState.getAppContext(), "http://stats-staging.example");
                AppPrefs.setApiWeb(AppState.getAppContext(), "http://backend.example/");
                break;
            default:
                break;
        }

        // Reads the host back from preferences rather than reusing the chosen string, so the view
        // shows what was stored; the null check skips the refresh when no host view is set.
        if (activity.apiHostView != null) {
            activity.apiHostView.setText(AppPrefs.getApiHost(AppState.getAppContext()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
