/*
 * Builds a comment from the order id, the typed text, the star rating, the user image and the
 * name, and hands it to a CommentAddTask with a SubmitCommentCallback.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.engine.dto.comment.CommentSubmission;
import com.uc.searchbox.engine.comment.CommentAddTask;

class SubmitCommentClickListener implements View.OnClickListener {
	final SendCommentFragment fragment;

	SubmitCommentClickListener(SendCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CommentSubmission request = new CommentSubmission();
		// The order id is sent as a string, and the text is sent as typed, including when it is
		// empty.
		request.id = String.valueOf(fragment.order.orderId);
		request.content = fragment.commentInput.getText().toString();
		request.score = fragment.getStarRating();
		request.userLogo = fragment.imgUrl;
		request.displayName = fragment.name;
		new CommentAddTask(request, new SubmitCommentCallback(this)).deliverResult(null);
	}
}
