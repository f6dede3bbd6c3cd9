/*
 * A three-row menu for settings, the download manager and exit, shown inside a PopupWindow
 * supplied through setmPopup. The single-argument constructor inflates the rows, routes their
 * clicks to onClick and sets the download indicator once. onClick first closes the popup, then
 * either opens a TitleBarFragmentActivity titled and built around the settings or download
 * fragment, or runs the exit-time download check. updateDownloadNotify reads a stored preference
 * flag and shows or hides the indicator to match it.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.download.DownloadFragment;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.settings.fragment.SettingFragment;
import com.uc.searchbox.theme.AppHelper;

public class MainSettingView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Inflating with attachToRoot true returns the root, so this holds this view itself.
	 */
	private View view;

	private PopupWindow popup;

	/**
	 * Only this constructor inflates the layout and wires the clicks; updateDownloadNotify needs
	 * that inflated view.
	 */
	public MainSettingView(Context context) {
		super(context);
		setupViews(context);
	}

	public MainSettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void setupViews(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.main_setting_layout, this, true);
		view.findViewById(R.id.setting_layout).setOnClickListener(this);
		view.findViewById(R.id.download_layout).setOnClickListener(this);
		view.findViewById(R.id.exit_layout).setOnClickListener(this);
		// Runs once at setup so the indicator matches the stored flag from the start.
		updateDownloadNotify();
	}

	public void setmPopup(PopupWindow mPopup) {
		this.popup = mPopup;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before any action, whichever row was tapped; a null popup is
		// skipped.
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			}
		}
		int id = v.getId();
		if (id == R.id.setting_layout) {
			Intent setting = TitleBarFragmentActivity.createIntentWithName(getContext(), getContext()
					.getString(R.string.setting), null, SettingFragment.class);
			getContext().startActivity(setting);

		} else if (id == R.id.download_layout) {
			// Called before the download screen is started, on every tap of that row.
			ImageOptionsFactory.onOpenDownloads(getContext());
			Intent download = TitleBarFragmentActivity.createIntentWithName(getContext(), getContext()
					.getString(R.string.download_manager), null, DownloadFragment.class);
			getContext().startActivity(download);

		} else if (id == R.id.exit_layout) {
			// exit
			AppHelper.checkDownloadsOnExit(getContext());
		}

	}

	public void updateDownloadNotify() {
		// The flag is read again on each call, so calling this after the preference changes
		// updates the indicator.
		boolean isDLNotify = CorePrefs.isDownloadNotify(getContext());
		if (isDLNotify) {
			view.findViewById(R.id.download_notify).setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the indicator takes no space when off.
			view.findViewById(R.id.download_notify).setVisibility(View.GONE);
		}
	}
}
