/*
 * Requests a card from recommend/card/operation on the publicUrl base with a GET. It decodes the
 * reply as an ApiResponse of MolestCard, the same type the molest-card task uses. An id set
 * through setId is sent only when it is 0 or more.
 */
package com.uc.searchbox.engine.recommend;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.engine.dto.card.MolestCard;

import java.lang.reflect.Type;

public class OperationCardTask extends ApiTask<MolestCard> {

  /**
   * -1 marks no id: setId(42) sends id=42, while any negative value leaves the request without
   * parameters.
   */
  private long id = -1;

  public OperationCardTask(JsonTaskCallback<MolestCard> callback) {
    super(callback);
  }

  public void setId(long id) {
    this.id = id;
  }

  @Override
  protected String getPath() {
    return "recommend/card/operation";
  }

  @Override
  protected String getBaseUrl() {
    return ApiConfig.publicUrl;
  }

  @Override
  protected Type getResponseType() {
    return new OperationCardType(this).getType();
  }

  @Override
  public void deliverResult(Object tagForCancel) {
    // Without an id the request is sent with no parameters at all.
    RequestParams params = null;
    if (id > -1) {
      params = new RequestParams();
      params.put("id", id);
    }
    sendGet(tagForCancel, params, null);
  }
}
