/*
 * Handles the outcome of submitting a comment through the fragment held by
 * SubmitCommentClickListener. Both outcomes show a toast through the fragment's loading dialog,
 * with strings taken from the application context. Only success also sets the activity result and
 * finishes the activity.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.comment.CommentResponse;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

/**
 * Result of a comment submission.
 */
class SubmitCommentCallback extends JsonTaskCallback<CommentResponse> {
	final SubmitCommentClickListener submitClick;

	SubmitCommentCallback(SubmitCommentClickListener submitClick) {
		this.submitClick = submitClick;
	}

	@Override
	public void onSuccess(CommentResponse commentResponse) {
		handleResponse(commentResponse);
	}

	/**
	 * On success: toast, then RESULT_OK, then finish. The result is set before finish so the
	 * caller receives it.
	 */
	public void handleResponse(CommentResponse commentResponse) {
		submitClick.fragment.loadingDialog.showToast(AppState.getAppContext().getString(LifeServiceStringIds.comment_success));
		Activity activity = submitClick.fragment.getActivity();
		// The toast is still shown when the fragment has no activity; in that case the result and
		// finish steps are skipped.
		if (activity == null) {
			return;
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onError(TaskError taskError) {
		submitClick.fragment.loadingDialog.showToast(AppState.getAppContext().getString(LifeServiceStringIds.comment_fail));
	}
}
