/*
 * Settings screen: restores three switch states from preferences, wires each settings row to its
 * screen or action, and shows update status. Toggling a download switch writes its preference
 * straight away. Tapping the update row starts a check through the UpdateManager singleton. This
 * fragment is registered as that manager's listener from onViewCreated until onDestroyView, and
 * the upgrade and download callbacks put the row back and redraw the status through
 * refreshUpdateStatus.
 */
package com.uc.searchbox.settings.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.card.CardManagerFragment;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.commonui.view.SwitchButton;
import com.uc.searchbox.lifeservice.fragment.FeedbackFragment;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.prefs.DownloadPrefs;
import com.uc.searchbox.update.UpdateListener;
import com.uc.searchbox.update.UpdateManager;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;

/**
 * One instance takes three roles: row clicks and download switch changes, both dispatched by view
 * id, and update callbacks, dispatched by result code and source.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, UpdateListener {

    private RelativeLayout suggestLayout;
    private RelativeLayout feedbackLayout;
    private SwitchButton appDownloadSwitch;
    private SwitchButton wifiDownloadSwitch;
    /**
     * Unlike the other fields this one is package-visible; it is set in onActivityCreated like the
     * rest.
     */
    SwitchButton searchHistorySwitch;
    private RelativeLayout updateLayout;
    private RelativeLayout aboutLayout;

    /**
     * These four views are children of updateLayout; refreshUpdateStatus, onClick and the update
     * callbacks switch their visibility between the idle, pending and checking states.
     */
    private View updateArrow;
    private ProgressBar updateProgress;
    private TextView updateInfoLabel;
    private TextView updateNowView;

    private View cardManagerCell;

    /**
     * Views are looked up through the activity, which works only because this fragment's view is
     * already attached when onActivityCreated runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appDownloadSwitch = (SwitchButton) getActivity().findViewById(R.id.app_download_switch);
        appDownloadSwitch.setOnCheckedChangeListener(this);
        wifiDownloadSwitch = (SwitchButton) getActivity().findViewById(R.id.wifi_download_switch);
        wifiDownloadSwitch.setOnCheckedChangeListener(this);
        searchHistorySwitch = (SwitchButton) getActivity().findViewById(R.id.show_search_history_switch);
        // The search-history switch gets its own listener, so onCheckedChanged in this class only
        // ever receives the two download switches.
        searchHistorySwitch.setOnCheckedChangeListener(new SearchHistorySwitchListener(this));

        boolean appDownSwitch = DownloadPrefs.isAppDownloadSwitch(getActivity().getApplicationContext());
        // Each switch starts from its stored preference, read with the application context.
        appDownloadSwitch.setCheckedImmediately(appDownSwitch);

        boolean only2g3g = CorePrefs.isOnlyWifiDownload(getActivity().getApplicationContext());
        wifiDownloadSwitch.setCheckedImmediately(only2g3g);

        boolean isShowSearchHistory = CorePrefs.isShowSearchHistorySwitch(getActivity().getApplicationContext());
        // The search-history switch is forced visible whatever its layout visibility was.
        searchHistorySwitch.setVisibility(View.VISIBLE);
        searchHistorySwitch.setCheckedImmediately(isShowSearchHistory);

        updateLayout = (RelativeLayout) getActivity().findViewById(R.id.update_layout);
        updateLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) getActivity().findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(this);
        suggestLayout = (RelativeLayout) getActivity().findViewById(R.id.suggest_layout);
        suggestLayout.setOnClickListener(this);

        feedbackLayout = (RelativeLayout) getActivity().findViewById(R.id.feedback_us_layout);
        feedbackLayout.setOnClickListener(this);

        cardManagerCell = getActivity().findViewById(R.id.card_manager_cell);
        cardManagerCell.setOnClickListener(this);

        // The update views are searched inside updateLayout rather than the whole activity.
        updateArrow = updateLayout.findViewById(R.id.update_arrow);
        updateProgress = (ProgressBar) updateLayout.findViewById(R.id.update_progress);
        updateInfoLabel = (TextView) updateLayout.findViewById(R.id.update_info_label);
        updateNowView = (TextView) updateLayout.findViewById(R.id.update_now);
        // Shows the stored update state once as the screen opens, before any check is started.
        refreshUpdateStatus();
    }

    /**
     * Null or empty saved version shows only the arrow. Otherwise the version text and the
     * update-now view replace the arrow. The progress bar is not touched here, so callers hide it
     * themselves.
     */
    private void refreshUpdateStatus() {
        String version = UpdateManager.getInstance().getSavedVersion();
        if(TextUtils.isEmpty(version)) {
            updateArrow.setVisibility(View.VISIBLE);
            updateNowView.setVisibility(View.GONE);
            updateInfoLabel.setVisibility(View.GONE);
        } else {
            updateArrow.setVisibility(View.GONE);
            updateInfoLabel.setText(version);
            updateInfoLabel.setVisibility(View.VISIBLE);
            updateNowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with removeListener in onDestroyView, so each view lifetime adds this fragment
        // once and removes it once.
        UpdateManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UpdateManager.getInstance().removeListener(this);
    }

    /**
     * Each row is told apart by its view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_layout) {

            // Making the row unclickable stops a second check from starting while one runs; only a
            // source-0 upgrade result or download status makes it clickable again.
            updateLayout.setClickable(false);
            updateArrow.setVisibility(View.GONE);
            updateNowView.setVisibility(View.GONE);
            updateProgress.setVisibility(View.VISIBLE);

            // The outcome arrives later through onUpgradeResult or onDownloadStatus, not as a
            // return value.
            UpdateManager.getInstance().checkUpdateSilently();
        } else if (id == R.id.about_layout) {
            StatsReportHelper.onEvent(AppState.getAppContext(), "View_About");
            startActivity(TitleBarFragmentActivity.createIntentWithName(getActivity(),
                    getString(R.string.about_us), null, AboutFragment.class));
        } else if (id == R.id.suggest_layout) {
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Feedback", "我-设置-反馈");
            startActivity(TitleBarFragmentActivity.createIntentWithName(getActivity(),
                    getString(R.string.feedback), null, FeedbackFragment.class));
        } else if (id == R.id.card_manager_cell) {
            StatsReportHelper.onEventWithLabel(v.getContext(), "Click_CardManager", "点击设置卡片管理按钮");
            // This row builds the intent from the clicked view's context instead of the fragment's
            // activity.
            Intent intent = TitleBarFragmentActivity.createIntentWithName(v.getContext(),
                    v.getContext().getString(R.string.card_manager), null, CardManagerFragment.class);
            v.getContext().startActivity(intent);
        } else if (id == R.id.feedback_us_layout) {
            // Opens the feedback URL stored in AppPrefs in the in-app browser, with an empty
            // keyword.
            String url = AppPrefs.getFeedbackUrl(v.getContext());
            WebBrowserFragment.startBrowserWithKeyword(url, "", v.getContext());
            StatsReportHelper.onEvent(v.getContext(), "Click_RightChannel");
        }
    }

    /**
     * Codes 1 and 3 open the manual update dialog; code 2 shows the no-new-version toast only when
     * source is 0. A null ret skips both, but the row is still reset for source 0 and the status
     * redrawn.
     */
    @Override
    public void onUpgradeResult(Upgrade$UpgRet ret, int source) {
        if(ret != null) {
            int result = ret.getUpdRst();
            if (result == 3 || result == 1) {
                startManualUpdate(ret);
            } else if(source == 0 && result == 2) {
                ToastUtils.makeToast(getActivity(),
                        getActivity().getString(R.string.no_new_version_hint),
                        Toast.LENGTH_SHORT);
            }
        }

        // Only source 0 undoes the checking state that onClick set up.
        if(source == 0) {
            updateProgress.setVisibility(View.GONE);
            updateLayout.setClickable(true);
        }

        refreshUpdateStatus();
    }

    /**
     * For source 0 every status, whatever its text, redraws the row, shows the no-network toast
     * and makes the row clickable again; other sources do nothing.
     */
    @Override
    public void onDownloadStatus(String status, int source) {
        if(source == 0) {
            refreshUpdateStatus();
            ToastUtils.makeToast(getActivity(),
                    getActivity().getString(R.string.common_msg_no_network_available),
                    Toast.LENGTH_SHORT);

            updateProgress.setVisibility(View.GONE);
            updateLayout.setClickable(true);
        }
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * The dialog is prepared only while the fragment is added and has an activity, so a result
     * arriving after the screen has gone opens nothing.
     */
    private void startManualUpdate(Upgrade$UpgRet ret) {
        if(ret != null && getActivity() != null && isAdded()) {
            UpdateManager.getInstance().prepareUpdateDialog(0, ret, UpdateManager.LocalApkType.MANUAL);
        }
    }

    /**
     * Each change logs a stats event labelled with the new on or off state, then writes the
     * matching preference at once.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.app_download_switch) {
            StatsReportHelper.onEventWithLabel(getActivity(), "Click_Set_Opendiy", isChecked ? "开" : "关");
            DownloadPrefs.setAppDownloadSwitch(getActivity().getApplicationContext(), isChecked);
        } else if (id == R.id.wifi_download_switch) {
            StatsReportHelper.onEventWithLabel(getActivity(), "Click_Set_Wifi", isChecked ? "开" : "关");
            // The wifi switch reads and writes the same CorePrefs only-Wi-Fi flag used in
            // onActivityCreated.
            CorePrefs.setOnlyWifiDownload(getActivity().getApplicationContext(), isChecked);
        }
    }

}
