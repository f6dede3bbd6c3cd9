/*
 * Sends the user's feedback text and contact details as GET query parameters to the fixed feedback
 * URL from ServerUrls. When PublicParameterUtils builds a non-empty common-parameter string, it is
 * added as uc_param. The response is read as a bare TaskResponse with no typed data.
 */
package com.uc.searchbox.search.engine.task;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.engine.BaseTask;
import com.uc.searchbox.baselib.engine.ServerUrls;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.TaskCallback;
import com.uc.searchbox.baselib.task.TaskResponse;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.PublicParameterUtils;

import java.lang.reflect.Type;

/**
 * 用户反馈任务
 *
 */
public class SendFeedbackTask extends BaseTask {

    private String feedback;
    private String contact;

    public SendFeedbackTask(TaskCallback callback, String feedback, String contact) {
        super(callback);
        this.feedback = feedback;
        this.contact = contact;
    }

    @Override
    public void execute(Object tag) {
        RequestParams params = new RequestParams();
        params.put("content", feedback);
        params.put("tel", contact);
        String paramForward = PublicParameterUtils.getUCCommonParamsForFeedback(LibConfigs.APP_CONTEXT, null);
        // Null or empty common parameters are left out rather than sent as an empty uc_param.
        if (!TextUtils.isEmpty(paramForward)) {
            params.put("uc_param", paramForward);
        }
        get(tag, params, null);
    }

    @Override
    protected Type getDeserializeType() {
        return new TypeToken<TaskResponse>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return ServerUrls.USER_FEED_BACK_URL;
    }

    @Override
    protected String getPartialUrl() {
        return null;
    }
}
