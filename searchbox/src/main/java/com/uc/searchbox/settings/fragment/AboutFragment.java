/*
 * Fills the About screen once the activity exists. It shows the version name with its last
 * dot-separated segment dropped, and the channel name from application meta-data when one is set.
 * It wires the privacy and service rows to log a stats event and open their pages in
 * WebViewFragment. When AppState.isDebugEnabled() is true, the app-name view also gets a
 * DebugTapListener. Views are found through getActivity(), so this relies on the layout from
 * onCreateView already being attached.
 */
package com.uc.searchbox.settings.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.config.UrlConfig;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.fragments.WebViewFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String displayVersion = AppVersion.getVersionName(getActivity());
        try {
            displayVersion = displayVersion.substring(0, displayVersion.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) getActivity().findViewById(R.id.version)).setText(displayVersion);

        getActivity().findViewById(R.id.privacy_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.service_layout).setOnClickListener(this);
        if(AppState.isDebugEnabled())
            getActivity().findViewById(R.id.appName).setOnTouchListener(new DebugTapListener());

        String channelName = getChannelName(getActivity());
        if(!TextUtils.isEmpty(channelName)) {
            ((TextView) getActivity().findViewById(R.id.channel_name)).setText(channelName);
        }
    }

    /**
     * Reads the ALISEARCH_CHANNEL string from the package's meta-data. It returns an empty string
     * for a null context, an unknown package or an empty value.
     */
    private String getChannelName(Context context) {
        String channelName = "";
        if (context != null) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                channelName = ai.metaData.getString("ALISEARCH_CHANNEL");
                if(!TextUtils.isEmpty(channelName)) {
                    return channelName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.about_layout, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.service_layout) {
            StatsReportHelper.onEvent(AppState.getAppContext(), "View_About_Agreement");

            WebViewFragment.launch(UrlConfig.agreementUrl, getString(R
                    .string.service_msg), 1, getActivity());
        } else if(id == R.id.privacy_layout) {
            StatsReportHelper.onEvent(AppState.getAppContext(), "View_About_Privacy");

            WebViewFragment.launch(UrlConfig.privacyUrl,
                    getString(R.string.privacy_msg), 1, getActivity());
        }
    }
}
