/*
 * Runs when the reply dialog closes. A cancelled dialog does nothing; otherwise the entered text
 * is sent as a reply to the holder copy's comment, and ReplyCommentTask handles the result.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.DialogInterface;

import com.uc.searchbox.engine.comment.CommentReplyTask;
import com.uc.searchbox.lifeservice.service.ReplyCommentDialog;

class ReplyDialogDismissListener implements DialogInterface.OnDismissListener {

    final CommentViewHolder holder;

    ReplyDialogDismissListener(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ReplyCommentDialog replyDialog = (ReplyCommentDialog) dialog;
        if (!replyDialog.isCancelled()) {
            holder.fragment.reloadContent();
            String content = replyDialog.getContent();
            // The same content string goes to the request and to ReplyCommentTask, which saves it
            // as a draft if sending fails.
            CommentReplyTask task = new CommentReplyTask(holder.comment.cmtId, content,
                    new ReplyCommentTask(this, content));
            task.deliverResult(holder.fragment);
        }
    }
}
