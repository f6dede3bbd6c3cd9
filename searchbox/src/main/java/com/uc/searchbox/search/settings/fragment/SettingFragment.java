/*
 * Drives the settings screen: two switches backed by CorePreference, an update row tied to
 * UpgradeManager, and rows that open the About and Feedback screens in a TitleBarFragmentActivity.
 * Switch states are loaded into the buttons when the activity is created and written back from
 * onStateChange. The fragment is registered as an upgrade listener for the lifetime of its view.
 * Tapping the update row either shows the dialog for a known update or starts a check. During a
 * check the row is disabled and shows progress until onUpdateReturned restores it and
 * refreshUpdateInfo redraws the arrow or the update-now label.
 */
package com.uc.searchbox.search.settings.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobileapp.common.service.facade.version.model.ClientUpdateCheckRes;
import com.uc.searchbox.baselib.base.BaseFragment;
import com.uc.searchbox.commonui.utils.ToastUtils;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.activities.TitleBarFragmentActivity;
import com.uc.searchbox.search.preference.CorePreference;
import com.uc.searchbox.search.views.SwitchButton;
import com.uc.searchbox.upgrade.UpgradeHelper;
import com.uc.searchbox.upgrade.UpgradeListener;
import com.uc.searchbox.upgrade.UpgradeManager;

public class SettingFragment extends BaseFragment implements View.OnClickListener, SwitchButton.OnStateChanageListener,UpgradeListener {
    private RelativeLayout mUpdateLayout;
    private RelativeLayout mAaboutLayout;
    private RelativeLayout mSuggestLayout;
    private TextView mUpdateInfo,mUpdateNow;
    private View mUpdateArrow;
    private ProgressBar mUpdateProgress;
    private SwitchButton mAppDownloadSwitch,mWifiDownloadSwitch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment_layout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //initSwitchButton
        mAppDownloadSwitch = (SwitchButton) getActivity().findViewById(R.id.app_download_switch);
        mAppDownloadSwitch.setOnStateChanageListener(this);
        mWifiDownloadSwitch = (SwitchButton) getActivity().findViewById(R.id.wifi_download_switch);
        mWifiDownloadSwitch.setOnStateChanageListener(this);
        // Switches are loaded with the application context; both default to on when no value was
        // stored.
        boolean appSwitch = CorePreference.getAppDownloadSwitch(getActivity().getApplicationContext());
        mAppDownloadSwitch.setChecked(appSwitch);
        boolean wifiSwitch = CorePreference.getOnlyWifiDownloadSwitch(getActivity().getApplicationContext());
        mWifiDownloadSwitch.setChecked(wifiSwitch);

        mUpdateLayout = (RelativeLayout) getActivity().findViewById(R.id.update_layout);
        mUpdateLayout.setOnClickListener(this);

        mAaboutLayout = (RelativeLayout) getActivity().findViewById(R.id.about_layout);
        mAaboutLayout.setOnClickListener(this);
        mSuggestLayout = (RelativeLayout) getActivity().findViewById(R.id.suggest_layout);
        mSuggestLayout.setOnClickListener(this);

        // These views are looked up inside the update row rather than across the whole activity.
        mUpdateArrow = mUpdateLayout.findViewById(R.id.update_arrow);
        mUpdateProgress = (ProgressBar) mUpdateLayout.findViewById(R.id.update_progress);
        mUpdateInfo = (TextView) mUpdateLayout.findViewById(R.id.update_info_label);
        mUpdateNow = (TextView) mUpdateLayout.findViewById(R.id.update_now);
        refreshUpdateInfo();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Paired with the removal in onDestroyView, so the manager stops calling back once the
        // view is gone.
        UpgradeManager.getInstance(getActivity()).addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UpgradeManager.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_layout) {
            UpgradeManager updateManager = UpgradeManager.getInstance(getActivity());
            // A version already known to be available skips the check and opens the dialog
            // straight away.
            if ( updateManager.getAvailableUpdateVersion()!= null)
            {
                UpgradeHelper.showUpgradeDialog(updateManager.getLatestAvailableUpdate(),getActivity());
            }else {
                // Disabling the row blocks repeated checks while one is running; onUpdateReturned
                // makes it clickable again.
                mUpdateLayout.setClickable(false);
                mUpdateArrow.setVisibility(View.GONE);
                mUpdateProgress.setVisibility(View.VISIBLE);
                updateManager.startCheck(false);
            }
        } else if (id == R.id.about_layout) {
            startActivity(TitleBarFragmentActivity.createIntent(getActivity(),getString(R.string.about_us), null, AboutFragment.class));
        } else if (id == R.id.suggest_layout) {
            startActivity(TitleBarFragmentActivity.createIntent(getActivity(),getString(R.string.feedback), null, FeedbackFragment.class));
        }
    }

    @Override
    public void onStateChange(SwitchButton switchButton) {
        // Each switch is identified by its view id, and its current isOn value is stored under the
        // matching preference key.
        int id = switchButton.getId();
        if (id == R.id.app_download_switch) {
            CorePreference.setAppDownloadSwitch(getActivity().getApplicationContext(),switchButton.isOn());
        } else if (id == R.id.wifi_download_switch) {
            CorePreference.setOnlyWifiDownloadSwitch(getActivity().getApplicationContext(),switchButton.isOn());
        }
    }

    @Override
    public void onUpdateReturned(int type, ClientUpdateCheckRes info, boolean forceUpdate) {
        // The row is reset before the type is examined, so any type value, including ones other
        // than 0, 1 and 2, ends the progress state.
        mUpdateLayout.setClickable(true);
        mUpdateProgress.setVisibility(View.GONE);
        refreshUpdateInfo();
        // Type 0 opens the upgrade dialog with the returned info, type 1 shows the no-new-version
        // toast and type 2 the no-network toast.
        if (type == 0)
        {
            UpgradeHelper.showUpgradeDialog(info,getActivity());
        }else if (type == 1) {
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.no_new_version_hint), Toast.LENGTH_SHORT);
        }else if (type == 2)
        {
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.common_msg_no_network_available ), Toast.LENGTH_SHORT);

        }

    }
    /**
     * Shows the update-now label in place of the arrow when UpgradeManager reports an available
     * version, and the arrow otherwise; this method never leaves both visible.
     */
    private void refreshUpdateInfo(){
        UpgradeManager updateManager = UpgradeManager.getInstance(getActivity());
        if ( updateManager.getAvailableUpdateVersion()!= null){
            mUpdateArrow.setVisibility(View.GONE);
            mUpdateNow.setVisibility(View.VISIBLE);
        } else {
            mUpdateArrow.setVisibility(View.VISIBLE);
            mUpdateNow.setVisibility(View.GONE);
        }
    }
}
