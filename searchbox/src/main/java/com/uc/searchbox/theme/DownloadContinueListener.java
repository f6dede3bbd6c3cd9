/*
 * Download button of the exit dialog. It leaves downloads running and only resets
 * DownloadManagerFactory before navigating home.
 */
package com.uc.searchbox.theme;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.commonui.util.ActivityNavigator;
import com.uc.searchbox.download.DownloadManagerFactory;

final class DownloadContinueListener implements View.OnClickListener {
	final Context context;

	DownloadContinueListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		DownloadManagerFactory.reset();
		ActivityNavigator.navigateHome(context);
	}

}
