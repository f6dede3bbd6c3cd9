/*
 * Shows a waiting progress whose cancel goes to UploadCancelListener, then sends an
 * UploadAvatarRequest for the path that reports to the fragment's uploadCallback.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.text.TextUtils;

import com.uc.searchbox.engine.account.UploadAvatarRequest;

class UploadPathRunnable implements Runnable {
	final EditUserFragment editUserFragment;

	final String path;

	UploadPathRunnable(EditUserFragment aEditUserFragment, String aPath) {
		editUserFragment = aEditUserFragment;
		path = aPath;
	}

	@Override
	public void run() {
		// A null or empty path does nothing, and no progress is shown.
		if (!TextUtils.isEmpty(path)) {
			editUserFragment.progressDialog.showWaitingProgress(true, new UploadCancelListener(
					this));
			new UploadAvatarRequest(path, editUserFragment.uploadCallback)
					.deliverResult(this.path);
		}
	}
}
