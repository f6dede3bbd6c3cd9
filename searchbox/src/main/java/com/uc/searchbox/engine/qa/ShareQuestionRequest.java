/*
 * Shares a question and its answer along with an image. deliverResult posts both texts, the image
 * file and format=json to utility/shareQuestion. parseResponse reads code and msg straight from
 * the JSON instead of going through a Gson type. A zero code sends msg as message 0, and anything
 * else sends TaskException 1001 as message 1.
 */
package com.uc.searchbox.engine.qa;

import android.content.Context;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.engine.request.BaseTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareQuestionRequest extends BaseTask<String> {
    private String question;
    private String answer;
    private String imagePath;

    public ShareQuestionRequest(Context context, String imagePath, String question, String answer, JsonTaskCallback<String> taskCallback) {
        super(taskCallback);
        this.imagePath = imagePath;
        this.question = question;
        this.answer = answer;
    }

    @Override
    public void deliverResult(Object previousRequestParam) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("format", "json");
        requestParams.put("question", question);
        requestParams.put("answer", answer);

        // A missing image file is only printed, and the post still goes out without the file part.
        try {
            requestParams.put("file", new File(imagePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendPost(previousRequestParam, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "utility/shareQuestion";
    }

    @Override
    protected void parseResponse(String responseText) {
        String msg = null;
        // These defaults stand when the body is not valid JSON, which then falls to the error
        // branch.
        int code = -1;
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            code = jsonObject.optInt("code", -1);
            msg = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, code 0 with msg ok sends ok. A body with code 5, or unparsable text, both
        // end as error 1001 with the same decode message.
        if (!responseText.isEmpty() && code == 0) {
            sendMessage(obtainMessage(0, msg));
        } else {
            sendMessage(obtainMessage(1, new TaskException(1001, "Decode Text to json failed")));
        }
    }

    @Override
    protected Type getResponseType() {
        return new ShareQuestionTypeToken().getType();
    }
}
