/*
 * Shows the About screen: it inflates the layout, puts a shortened version name in the version
 * label and makes the privacy and service rows open the matching agreement page in a web view.
 */
package com.uc.searchbox.search.settings.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.searchbox.baselib.base.BaseFragment;
import com.uc.searchbox.baselib.engine.ServerUrls;
import com.uc.searchbox.baselib.utils.GlobalStateMgr;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.fragments.WebViewFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String versionStr = GlobalStateMgr.getVersionName(getActivity());
        try{
            versionStr = versionStr.substring(0, versionStr.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) getActivity().findViewById(R.id.version)).setText(versionStr);

        // Views are looked up through the activity, which is why this setup waits for
        // onActivityCreated instead of running in onCreateView.
        getActivity().findViewById(R.id.privacy_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.service_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.service_layout) {
            WebViewFragment.launch(ServerUrls.USER_AGREEMENT_URL,
                    getString(R.string.service_msg), 1, getActivity());
        } else if (id == R.id.privacy_layout) {
            WebViewFragment.launch(ServerUrls.PRIVACY_AGREEMENT_URL,
                    getString(R.string.privacy_msg), 1, getActivity());
        }
    }
}
