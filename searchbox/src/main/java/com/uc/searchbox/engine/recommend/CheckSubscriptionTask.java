/*
 * Queries subscription state at recommend/sub/check through a SignedTask. It uses the same
 * parameter layout as the add and remove tasks but sends it with GET rather than POST. A JSON
 * string set through setParams before sending becomes the single json parameter; without it, the
 * entity fields are sent one by one. The smToken is added either way, and the reply decodes to an
 * ApiResponse of Subscriber.
 */
package com.uc.searchbox.engine.recommend;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.request.SignedTask;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class CheckSubscriptionTask extends SignedTask<Subscriber> {

  private long   entityId;
  private String scName;
  private String guid;
  private String name;
  private String ext;
  private String jsonParams;

  public CheckSubscriptionTask(JsonTaskCallback<Subscriber> callback) {
    super(callback);
  }

  public void setParams(String jsonParams) {
    this.jsonParams = jsonParams;
  }

  @Override
  protected String getPath() {
    return "recommend/sub/check";
  }

  @Override
  protected Type getResponseType() {
    return new CheckSubscriptionType(this).getType();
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
    // The token is added after the branch so that both forms carry it.
    params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
    sendGet(tagForCancel, params, null);
  }
}
