/*
 * Exit button of the downloads-on-exit dialog. It cancels every download on the manager captured
 * when the dialog was built, then resets DownloadManagerFactory and navigates home.
 */
package com.uc.searchbox.theme;

import android.content.Context;
import android.view.View;

import com.uc.searchbox.commonui.util.ActivityNavigator;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;

final class DownloadCancelListener implements View.OnClickListener {
	final IDownloadManager downloadManager;
	final Context context;

	DownloadCancelListener(IDownloadManager manager, Context context) {
		downloadManager = manager;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Cancellation goes through the captured manager, before the reset on the next line runs.
		downloadManager.cancelAll();
		DownloadManagerFactory.reset();
		ActivityNavigator.navigateHome(context);
	}

}
