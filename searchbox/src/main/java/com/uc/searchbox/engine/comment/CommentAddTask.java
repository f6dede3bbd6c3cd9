/*
 * Posts a new comment to cmt/add. The caller passes a CommentSubmission draft and a callback.
 * deliverResult flattens the draft, a send timestamp and the stored smToken into form parameters,
 * and CommentAddType decodes the reply as an ApiResponse that wraps CommentResponse.
 */
package com.uc.searchbox.engine.comment;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.engine.dto.comment.CommentResponse;
import com.uc.searchbox.engine.dto.comment.CommentSubmission;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentAddTask extends ApiTask<CommentResponse> {

  /**
   * The draft's fields are read only when deliverResult runs, so edits made to the draft after
   * construction but before sending are included.
   */
  private CommentSubmission draft;

  public CommentAddTask(CommentSubmission draft, JsonTaskCallback<CommentResponse> callback) {
    super(callback);
    this.draft = draft;
  }

  @Override
  protected String getPath() {
    return "cmt/add";
  }

  @Override
  protected void parseResponse(String response) {
    super.parseResponse(response);
  }

  @Override
  protected Type getResponseType() {
    return new CommentAddType(this).getType();
  }

  @Override
  public void deliverResult(Object tagForCancel) {
    RequestParams params = new RequestParams();
    // A new formatter is built on each call and uses the device's default time zone, so the time
    // value is local clock time with no zone marker.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    params.put("time", dateFormat.format(new Date()));
    params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
    params.put("orderId", draft.id);
    params.put("displayName", draft.displayName);
    params.put("userLogo", draft.userLogo);
    params.put("content", draft.content);
    params.put("score", draft.score);
    // Pictures are sent as pic1, pic2, ...
    if (draft.picList != null) {
      int i = 1;
      for (String url : draft.picList) {
        params.put("pic" + i, url);
        i++;
      }
    }
    sendPost(tagForCancel, params, null);
  }
}
