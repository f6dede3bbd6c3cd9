/*
 * Uploads a question image to utility/xuebashare and turns the reply into QuestionItem entries.
 * parseResponse reads status, then builds one item per element of the data array from stemHtml and
 * answer. When that array is missing or empty, it takes msg instead. The result goes out as
 * message 0 with the list, or as message 1 with a TaskException carrying the status.
 */
package com.uc.searchbox.engine.qa;

import android.content.Context;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.camera.model.QuestionItem;
import com.uc.searchbox.engine.request.BaseTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XuebaQuestionRequest extends BaseTask<List<QuestionItem>> {
    private String imagePath;

    public XuebaQuestionRequest(Context context, String imagePath, JsonTaskCallback<List<QuestionItem>> taskCallback) {
        super(taskCallback);
        this.imagePath = imagePath;
    }

    @Override
    public void deliverResult(Object previousRequestParam) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("format", "json");
        // If the image file is missing, the exception is printed and the post is sent without the
        // file.
        try {
            requestParams.put("file", new File(imagePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendPost(previousRequestParam, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "utility/xuebashare";
    }

    @Override
    protected void parseResponse(String responseText) {
        String msg = "";
        List<QuestionItem> questionList = new ArrayList<>();
        // status stays -1 when the body is not valid JSON or has no status key.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            status = jsonObject.optInt("status", -1);
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null && dataArray.length() != 0) {
                for (int i = 0, len = dataArray.length(); i < len; i++) {
                    JSONObject curItem = dataArray.optJSONObject(i);
                    // A missing stemHtml or answer key in an element becomes an empty string.
                    String questionText = curItem.optString("stemHtml", "");
                    String answer = curItem.optString("answer", "");
                    questionList.add(new QuestionItem(questionText, answer));
                }
            } else {
                // msg is taken only when there is no data, so a nonzero status that comes with
                // data reports an empty message.
                msg = jsonObject.optString("msg", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty body is checked first and reported with status -1, because it fails JSON
        // parsing. For example, status 0 with an empty data array is a success with an empty list.
        // Status 3 with msg bad and no data gives error 3 with bad.
        if (responseText.isEmpty()) {
            sendMessage(obtainMessage(1, new TaskException(status, "error no net")));
        } else if (status != 0) {
            sendMessage(obtainMessage(1, new TaskException(status, msg)));
        } else {
            sendMessage(obtainMessage(0, questionList));
        }
    }

    @Override
    protected Type getResponseType() {
        return new ActivationHolderType().getType();
    }
}
