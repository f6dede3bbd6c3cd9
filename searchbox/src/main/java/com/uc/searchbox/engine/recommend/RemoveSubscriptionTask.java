/*
 * Removes an entity subscription by posting to recommend/sub/remove through a SignedTask. A JSON
 * string given to setParams before sending is posted as the single json parameter; without one,
 * the entity fields go out individually. The stored smToken is appended in both cases, and the
 * reply decodes to an ApiResponse of Subscriber.
 */
package com.uc.searchbox.engine.recommend;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.SignedTask;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class RemoveSubscriptionTask extends SignedTask<Subscriber> {

  private long   entityId;
  private String scName;
  private String guid;
  private String name;
  private String ext;
  private String jsonParams;

  public RemoveSubscriptionTask(JsonTaskCallback<Subscriber> callback) {
    super(callback);
  }

  /**
   * Only the most recent value counts, because it is read when deliverResult builds the request;
   * null switches back to the per-field form.
   */
  public void setParams(String jsonParams) {
    this.jsonParams = jsonParams;
  }

  @Override
  protected String getPath() {
    return "recommend/sub/remove";
  }

  @Override
  protected Type getResponseType() {
    return new RemoveSubscriptionType(this).getType();
  }

  @Override
  public void deliverResult(Object tagForCancel) {
    RequestParams params = new RequestParams();
    // A prebuilt JSON payload replaces the individual entity fields.
    if (jsonParams != null) {
      params.put("json", jsonParams);
    } else {
      params.put("entityId", entityId);
      params.put("scName", scName);
      params.put("guid", guid);
      params.put("name", name);
      params.put("ext", ext);
    }
    params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
    sendPost(tagForCancel, params, null);
  }
}
