/*
 * Content view for a popup menu with three rows: settings, download manager and exit. Each tap
 * first dismisses the PopupWindow given through setmPopup, then opens the matching screen in
 * TitleBarFragmentActivity or exits the app. A notify marker on the download row is shown only
 * while DownloadStateUtils reports a download in progress.
 */
package com.uc.searchbox.main.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.uc.searchbox.baselib.utils.ContextUtils;
import com.uc.searchbox.main.MainIdRes;
import com.uc.searchbox.main.MainLayoutRes;
import com.uc.searchbox.main.MainStringRes;
import com.uc.searchbox.search.activities.TitleBarFragmentActivity;
import com.uc.searchbox.search.status.DownloadStateUtils;
import com.uc.searchbox.search.download.DownloadFragment;
import com.uc.searchbox.search.settings.fragment.SettingFragment;
import com.uc.searchbox.search.utils.ExitUtils;

public class MainSettingView extends RelativeLayout implements View.OnClickListener {

	private View view;
	private PopupWindow popupWindow;

	public MainSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainSettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public MainSettingView(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Keeps the inflated root so updateDownloadNotify can find the marker later; the marker is
        // set right away to reflect the current download state.
        view = LayoutInflater.from(context).inflate(MainLayoutRes.main_setting_layout, this, true);
        view.findViewById(MainIdRes.setting_layout).setOnClickListener(this);
        view.findViewById(MainIdRes.download_layout).setOnClickListener(this);
        view.findViewById(MainIdRes.exit_layout).setOnClickListener(this);
        updateDownloadNotify();
    }

    /**
     * Optional; without a popup, clicks still act but nothing is dismissed.
     */
    public void setmPopup(PopupWindow mPopupWindow) {
    	this.popupWindow = mPopupWindow;
    }

	@Override
	public void onClick(View v) {
		// Dismissal happens before any branch, so the popup is gone even when the tap exits the
		// app.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		if (v.getId() == MainIdRes.setting_layout) {
			Intent intent = TitleBarFragmentActivity.createIntent(getContext(),getContext().getString(MainStringRes.setting),null,SettingFragment.class);
			getContext().startActivity(intent);
		} else if (v.getId() == MainIdRes.download_layout) {
			// The download entry is recorded through ContextUtils before the download manager
			// opens.
			ContextUtils.onDownloadEntered(getContext());
			Intent intent = TitleBarFragmentActivity.createIntent(getContext(),getContext().getString(MainStringRes.download_manager),null,DownloadFragment.class);
			getContext().startActivity(intent);
		} else if (v.getId() == MainIdRes.exit_layout) {
			ExitUtils.exitApp(getContext());
		}
	}

	/**
	 * Can be called again from outside to refresh the marker. It needs the view field that
	 * setupViews assigns.
	 */
	public void updateDownloadNotify() {
		if(DownloadStateUtils.isDownloading(getContext())) {
			view.findViewById(MainIdRes.download_notify).setVisibility(View.VISIBLE);
		}else {
			view.findViewById(MainIdRes.download_notify).setVisibility(View.GONE);
		}
	}
}
