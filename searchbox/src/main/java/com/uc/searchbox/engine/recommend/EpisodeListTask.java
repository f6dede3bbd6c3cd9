/*
 * Fetches a list of video episodes with a GET to the rest path on its own fixed base URL. It
 * passes fixed method and act values plus vid, sid, pf, start, last_sn and count from the
 * constructor. Its parseResponse decodes the body directly into a Collection of Episode, then
 * posts either a success message carrying the data or a failure message carrying a TaskException.
 */
package com.uc.searchbox.engine.recommend;

import android.os.Message;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.engine.dto.card.Episode;

import java.lang.reflect.Type;
import java.util.Collection;

public class EpisodeListTask extends ApiTask<Collection<Episode>> {
  String vid;
  String sid;
  String platform;
  String start;
  String lastSn;
  String count;

  public EpisodeListTask(String vid, String sid, String platform, String start, String lastSn,
                         String count, JsonTaskCallback<Collection<Episode>> callback) {
    super(callback);
    this.vid = vid;
    this.sid = sid;
    this.platform = platform;
    this.start = start;
    this.lastSn = lastSn;
    this.count = count;
  }

  @Override
  public void deliverResult(Object tagForCancel) {
    RequestParams params = new RequestParams();
    params.put("method", "ent.video");
    params.put("act", "get_item");
    params.put("vid", vid);
    params.put("sid", sid);
    params.put("pf", platform);
    params.put("start", start);
    params.put("last_sn", lastSn);
    params.put("count", count);
    sendGet(tagForCancel, params, null);
  }

  @Override
  protected String getPath() {
    return "rest";
  }

  @Override
  protected String getBaseUrl() {
    return "http://api.search.example/";
  }
  // The response is a bare collection, not wrapped in the usual envelope.
  @Override
  protected void parseResponse(String response) {
    final Type type = new EpisodeListType(this).getType();
    Collection<Episode> data;
    // A decode error posts message 1 with a TaskException coded 1001 and returns, so nothing is
    // cached or delivered as a success.
    try{
      data = GsonProvider.getGson().fromJson(response, type);
    } catch (Exception e) {
      Message msg = obtainMessage(1, new TaskException(1001, "Decode Text to json failed"));
      sendMessage(msg);
      e.printStackTrace();
      return;
    }

    // Gson returns null for an empty body instead of throwing, so this second check sends the same
    // failure.
    if (data == null) {
      Message msg = obtainMessage(1, new TaskException(1001, "Decode Text to json failed"));
      sendMessage(msg);
      return;
    }
    // The decoded collection is cached before message 0 carrying it is posted.
    cacheData(data);
    Message msg = obtainMessage(0, data);
    sendMessage(msg);
  }
}
