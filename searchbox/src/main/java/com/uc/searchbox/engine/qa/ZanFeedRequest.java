/*
 * Sends a like for one feed item as a GET with feedId and format=json to the utility/zanFeed path,
 * then turns the raw response text into an IntPair of status and tip flag. parseResponse is
 * overridden, so the text is read by hand with JSONObject rather than through the declared
 * response type. A non-empty body yields message 0 with the pair, and an empty one yields message
 * 1 with error 1001.
 */
package com.uc.searchbox.engine.qa;

import android.text.TextUtils;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.IntPair;
import com.uc.searchbox.engine.request.BaseTask;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  点赞接口
 */


public class ZanFeedRequest extends BaseTask<Object> {

    private int feedId;
    /**
     * Static, so every instance shares this path, and getPath returns it.
     */
    private static String zanFeedPath = "utility/zanFeed";

    public ZanFeedRequest(JsonTaskCallback<Object> callback,int feedId) {
        super(callback);
        this.feedId = feedId;
    }

    @Override
    public void deliverResult(final Object tag) {
        RequestParams params = new RequestParams();
        params.put("feedId",feedId);
        params.put("format","json");
        sendGet(tag, params, null);
    }
    @Override
    protected void parseResponse(String text) {

        // TextUtils.isEmpty is true for both null and an empty string, so either one goes to the
        // error branch.
        if (!TextUtils.isEmpty(text)) {
            sendMessage(obtainMessage(0,parseZanResponse(text)));
        }else
            sendMessage(obtainMessage(1, new TaskException(1001,"Decode Text to json failure")));
    }

    /**
     * Returns (status, tipFlag). Status is 1 when absent. tipFlag becomes 0 only when msg is
     * present and differs from the like-failure string. Unparseable JSON gives (1, 1).
     */
    private IntPair parseZanResponse(String responseJson) {
        int status = 1;
        int tipFlag = 1 ;
        IntPair intpair = null;
        try {
            JSONObject object = new JSONObject(responseJson);
            status = object.optInt("status", status);
            // The default for a missing msg is the failure string itself, so a missing msg counts
            // as a match. For example, {"status":0} gives (0, 1), while status 0 with a msg that
            // differs from that string gives (0, 0).
            if (!object.optString("msg", AppState.getAppContext().getResources().getString(R.string.like_task_response_failure)
            ).equals(AppState.getAppContext().getResources().getString(R.string.like_task_response_failure))) {
                tipFlag = 0 ;
            }
            intpair = new IntPair(status,tipFlag) ;
        } catch (JSONException e) {
            e.printStackTrace();
            intpair = new IntPair(1,1) ;
        }
        return intpair;
    }



    @Override
    protected String getPath() {
        return zanFeedPath;
    }

    @Override
    protected Type getResponseType() {
        return new ZanFeedType().getType();
    }
}
