/*
 * Fetches the comment count, zan count, sale link and comment URL for one feed with a GET on the
 * feed-info path, and hands them on as a FeedInfo. The reply is read by hand with org.json. Only
 * an empty reply is reported as an error; any other reply yields a FeedInfo, with zeros and empty
 * strings for whatever is missing.
 */
package com.uc.searchbox.engine.qa;

import android.text.TextUtils;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.request.BaseTask;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedInfoRequest extends BaseTask<Object> {
    private static String feedInfoPath = "utility/getFeedInfo/";

    private int feedId;

    private static int successCode = 0;

    public FeedInfoRequest(JsonTaskCallback<Object> callback, int feedId) {
        super(callback);
        
        this.feedId = feedId;
    }

    @Override
    public void deliverResult(Object priority) {
        RequestParams params = new RequestParams();
        params.put("feedId", this.feedId);
        params.put("format", "json");
        this.sendGet(priority, params,null);
    }

    @Override
    protected void parseResponse(final String response) {
        if (TextUtils.isEmpty(response)) {
            sendMessage(obtainMessage(1, new TaskException(1001, "Decode Text to json failure")));
        } else {
            // parseFeedInfo never returns null, so any non-empty reply, even malformed JSON, is
            // delivered as a success.
            sendMessage(obtainMessage(0, this.parseFeedInfo(response)));
        }
    }

    private FeedInfo parseFeedInfo(final String response) {
        FeedInfo feedInfo;
        try {
            JSONObject jo = new JSONObject(response);

            int status = jo.optInt("status", 0);
            String msg = jo.optString("msg", "");
            JSONObject dataObj = jo.optJSONObject("data");

            // With no data object, the result is all zeros and empty strings; the top-level status
            // and msg do not change that.
            if (dataObj == null) {
                return new FeedInfo(0, 0, "", "");
            }

            int commentNum = dataObj.optInt("commentNum", 0);
            int zanNum = dataObj.optInt("zanNum", 0);
            String saleLink = dataObj.optString("saleLink", "");
            int dataStatus = dataObj.optInt("status", 1);
            String commentUrl = dataObj.optString("commentUrl", "");
            feedInfo = new FeedInfo(commentNum, zanNum, saleLink, commentUrl);
        } catch (JSONException e) {

            e.printStackTrace();
            // A reply that is not valid JSON gives the same empty FeedInfo as a missing data
            // object.
            feedInfo = new FeedInfo(0, 0, "", "");
        }
        return feedInfo;
    }

    @Override
    protected String getPath() {
        return feedInfoPath;
    }

    @Override
    protected Type getResponseType() {
        // Gives the base task a JsonResponse<String> type, while parseResponse above reads the
        // reply itself.
        return new FeedInfoTypeToken(this).getType();
    }
}
