/*
 * Settings menu panel that offers three actions: open settings, open downloads, or exit the app.
 * It is meant to sit inside a PopupWindow handed in through setmPopup. A click first dismisses
 * that popup if it is showing, then branches on the clicked view's id. Only the Context-only
 * constructor inflates the layout, wires the three buttons and sets the download badge.
 */
package com.uc.searchbox.launcher.main.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.uc.searchbox.baselib.utils.ViewUtils;
import com.uc.searchbox.launcher.IdRes;
import com.uc.searchbox.launcher.LayoutIds;
import com.uc.searchbox.launcher.StringRes;
import com.uc.searchbox.search.AppUtils;
import com.uc.searchbox.search.activities.TitleBarFragmentActivity;
import com.uc.searchbox.search.download.DownloadFragment;
import com.uc.searchbox.search.preference.CorePreference;
import com.uc.searchbox.search.settings.fragment.SettingFragment;

public class MainSettingView extends RelativeLayout  implements View.OnClickListener{
	
	private View view;
	/**
	 * The owning popup, null until setmPopup is called; while it is null, onClick skips the
	 * dismiss step.
	 */
	private PopupWindow popup;
	public void setmPopup(PopupWindow popup) {
		this.popup = popup;
	}


	public MainSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainSettingView(Context context, AttributeSet attrs) {
		this(context,attrs, 0);
	}

	public MainSettingView(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(LayoutIds.mainSettingLayout, this, true);
		
		view.findViewById(IdRes.settingButton).setOnClickListener(this);
		view.findViewById(IdRes.downloadButton).setOnClickListener(this);
		view.findViewById(IdRes.exitButton).setOnClickListener(this);
		
		// Sets the badge from the stored preference once, at creation; call showDownloadNotify
		// again whenever that preference changes.
		showDownloadNotify();
		
	}

	@Override
	public void onClick(View v) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		// Both the settings and download screens open through TitleBarFragmentActivity, which
		// receives a localized title string and the fragment class to host.
		if (v.getId() == IdRes.settingButton) {
				Intent intent = TitleBarFragmentActivity.createIntent(getContext(), getContext().getString(StringRes.setting), null,
						SettingFragment.class);
				getContext().startActivity(intent);
		} else  if (v.getId() == IdRes.downloadButton) {
			ViewUtils.notifyDownload(getContext());
			Intent intent = TitleBarFragmentActivity.createIntent(getContext(), getContext().getString(StringRes.downloadTitle), null,
					DownloadFragment.class);
			getContext().startActivity(intent);
		} else if(v.getId() == IdRes.exitButton){
			AppUtils.exitApp(getContext());
		}
	}

	/**
	 * Shows the download badge when CorePreference.getDownloadNotify returns true and sets it to
	 * GONE otherwise. It reads view, which is set only by the Context-only constructor.
	 */
	public final void showDownloadNotify() {
	  if(CorePreference.getDownloadNotify(getContext())){
		  view.findViewById(IdRes.download_notify).setVisibility(View.VISIBLE);
	  }else{
		  view.findViewById(IdRes.download_notify).setVisibility(View.GONE);
	  }
	}

}
