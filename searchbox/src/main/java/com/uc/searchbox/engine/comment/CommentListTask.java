/*
 * Fetches one page of comments for a service from cmt/service/list and overrides the base URL with
 * o2oPublicUrl. The page and service come from the constructor, and deliverResult sends them with
 * the stored smToken as a GET. CommentListType decodes the reply as a PageListDto of Comment.
 */
package com.uc.searchbox.engine.comment;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.comment.Comment;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class CommentListTask extends ApiTask<PageListDto<Comment>> {

  /**
   * Optional: when it is null, the smCsk parameter is left out entirely rather than sent empty.
   */
  private String csk;
  private int    pageNumber;
  private int    pageSize;
  private String serviceId;

  public CommentListTask(String csk, int pageNumber, int pageSize, String serviceId, JsonTaskCallback<PageListDto<Comment>> callback) {
    super(callback);
    this.csk = csk;
    this.pageNumber = pageNumber;
    this.pageSize = pageSize;
    this.serviceId = serviceId;
  }

  @Override
  protected String getBaseUrl() {
    return ApiConfig.o2oPublicUrl;
  }

  @Override
  protected String getPath() {
    return "cmt/service/list";
  }

  @Override
  protected Type getResponseType() {
    return new CommentListType(this).getType();
  }

  @Override
  public void deliverResult(Object tagForCancel) {
    RequestParams params = new RequestParams();
    params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
    params.put("serviceId", serviceId);
    // The values go out as pn and ps exactly as given, with no range check here, so zero or
    // negative values reach the server.
    params.put("pn", pageNumber);
    params.put("ps", pageSize);
    if (csk != null) {
      params.put("smCsk", csk);
    }
    sendGet(tagForCancel, params, null);
  }
}
