/*
 * Requests a MolestCard from recommend/card/molest on the publicUrl base with a GET. It sends a
 * lastId only if one was set through setLastId. MolestCardType decodes the reply as an ApiResponse
 * of MolestCard.
 */
package com.uc.searchbox.engine.recommend;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.engine.dto.card.MolestCard;

import java.lang.reflect.Type;

public class MolestCardTask extends ApiTask<MolestCard> {

  /**
   * -1 means unset, and any value of 0 or more is sent: setLastId(0) adds lastId=0, while
   * setLastId(-5) behaves as if setLastId were never called.
   */
  private long lastId = -1;

  public MolestCardTask(JsonTaskCallback<MolestCard> callback) {
    super(callback);
  }

  public void setLastId(long lastId) {
    this.lastId = lastId;
  }

  @Override
  protected String getPath() {
    return "recommend/card/molest";
  }

  @Override
  protected String getBaseUrl() {
    return ApiConfig.publicUrl;
  }

  @Override
  protected Type getResponseType() {
    return new MolestCardType(this).getType();
  }

  @Override
  public void deliverResult(Object tagForCancel) {
    // Without a last id the request is sent with no parameters at all.
    RequestParams params = null;
    if (lastId > -1) {
      params = new RequestParams();
      params.put("lastId", lastId);
    }
    sendGet(tagForCancel, params, null);
  }
}
