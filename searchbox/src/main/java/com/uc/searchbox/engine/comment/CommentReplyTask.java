/*
 * Posts a reply to an existing comment at cmt/reply. It sends the comment id, the reply text and
 * the stored smToken, and decodes the reply as an ApiResponse holding the resulting Comment.
 */
package com.uc.searchbox.engine.comment;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.engine.dto.comment.Comment;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class CommentReplyTask extends ApiTask<Comment> {
  private long   commentId;
  private String mContent;

  public CommentReplyTask(long commentId, String content, JsonTaskCallback<Comment> callback) {
    super(callback);
    this.commentId = commentId;
    this.mContent = content;
  }

  @Override
  protected String getPath() {
    return "cmt/reply";
  }

  @Override
  protected Type getResponseType() {
    return new CommentReplyType(this).getType();
  }

  @Override
  public void deliverResult(Object tagForCancel) {
    // A new parameter set is built on each call, so the token is re-read from preferences at every
    // send rather than fixed at construction.
    RequestParams params = new RequestParams();
    params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
    params.put("cmtId", commentId);
    params.put("content", mContent);
    sendPost(tagForCancel, params, null);
  }
}
