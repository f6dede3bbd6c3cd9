/*
 * Removes a card-level subscription by posting to recommend/sub/card/remove through a SignedTask.
 * All inputs arrive through the constructor, so unlike the entity subscription tasks there is no
 * JSON alternative. deliverResult posts the stored smToken, cardId, entityName and entityExt, and
 * the reply decodes to an ApiResponse of Subscriber.
 */
package com.uc.searchbox.engine.recommend;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.SignedTask;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class RemoveCardSubscriptionTask extends SignedTask<Subscriber> {

  int    cardId;
  String entityName;
  String entityExt;

  public RemoveCardSubscriptionTask(int cardId, String entityName, String entityExt, JsonTaskCallback<Subscriber> callback) {
    super(callback);
    this.cardId = cardId;
    this.entityName = entityName;
    this.entityExt = entityExt;
  }

  @Override
  protected String getPath() {
    return "recommend/sub/card/remove";
  }

  @Override
  protected Type getResponseType() {
    return new RemoveCardSubscriptionType(this).getType();
  }

  @Override
  public void deliverResult(Object tagForCancel) {
    // The parameters are rebuilt on each call, so the token reflects preferences at send time
    // rather than at construction.
    RequestParams params = new RequestParams();
    params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
    params.put("cardId", cardId);
    params.put("entityName", entityName);
    params.put("entityExt", entityExt);
    sendPost(tagForCancel, params, null);
  }
}
