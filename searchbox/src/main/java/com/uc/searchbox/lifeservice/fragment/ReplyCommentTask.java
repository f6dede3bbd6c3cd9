/*
 * Receives the result of sending a reply. Success appends the returned reply to the comment of the
 * listener's holder copy, refreshes the adapter and clears the saved draft. Failure shows the
 * error and saves the text and comment id as a draft that CommentViewHolder offers on the next
 * click. Both paths first dismiss the fragment's contentLoader progress.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.comment.Comment;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.util.ArrayList;

class ReplyCommentTask extends JsonTaskCallback<Comment> {

    final ReplyDialogDismissListener parentListener;
    final String content;

    ReplyCommentTask(ReplyDialogDismissListener valueDesc, String content) {
        this.parentListener = valueDesc;
        this.content = content;
    }

    @Override
    public void onSuccess(Comment comment) {
        onReplySuccess(comment);
    }

    public void onReplySuccess(Comment comment) {
        parentListener.holder.fragment.contentLoader.dismissProgress();
        // A comment without replies can have a null replyList; it is created here so the first
        // reply can be added.
        if (null == parentListener.holder.comment.replyList) {
            parentListener.holder.comment.replyList = new ArrayList();
        }
        parentListener.holder.comment.replyList.add(comment);
        ((CommentAdapter) parentListener.holder.fragment.getExpandableAdapter()).notifyDataSetChanged();
        LifeServicePrefs.setLastCmtReply(parentListener.holder.fragment.getActivity(), null);//reset content due to sending success
        LifeServicePrefs.setLastCmtReplyId(parentListener.holder.fragment.getActivity(), -1L);//reset id due to sending success
    }

    @Override
    public void onError(TaskError error) {
        parentListener.holder.fragment.contentLoader.dismissProgress();
        parentListener.holder.fragment.contentLoader.showError(error);
        LifeServicePrefs.setLastCmtReply(parentListener.holder.fragment.getActivity(), content);
        LifeServicePrefs.setLastCmtReplyId(parentListener.holder.fragment.getActivity(), parentListener.holder.comment.cmtId);
    }
}
