/*
 * Passes a loaded page of comments to the fragment, and on failure reports the error to the
 * fragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.comment.Comment;

class CommentListCallback extends JsonTaskCallback<PageListDto<Comment>> {
	final ServiceDetailFragment fragment;

	CommentListCallback(ServiceDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(PageListDto<Comment> commentList) {
		handleComments(commentList);
	}

	public void handleComments(PageListDto<Comment> commentList) {
		fragment.onDataReceived(commentList);
	}

	@Override
	public void onError(TaskError error) {
		fragment.onLoadError(error);
		// The error always goes to onLoadError, but the content loader shows it only when
		// serviceOffline is false.
		if (!fragment.serviceOffline) {
			fragment.contentLoader.showError(error);
		}
	}
}
