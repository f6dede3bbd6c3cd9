/*
 * Sends user feedback text and a phone number by GET to UrlConfig.feedbackUrl, adding the extended
 * uc_param string when CommonParams returns one. The reply is parsed as a raw JsonResponse.
 */
package com.uc.searchbox.engine.qa;

import android.text.TextUtils;

import com.uc.searchbox.baselib.config.UrlConfig;
import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.engine.request.BaseTask;

import java.lang.reflect.Type;

/**
 * 反馈接口,执行对应业务逻辑.
 *
 */
public class FeedbackRequest extends BaseTask {
    private String content, tel;

    public FeedbackRequest(JsonTaskCallback callback,String content,String tel) {
        super(callback);
        this.content = content;
        this.tel = tel;
    }

    /**
     * The endpoint is supplied here as a full URL, and getPath returns null alongside it.
     */
    @Override protected String getUrl() {
        return UrlConfig.feedbackUrl;
    }

    @Override
    protected String getPath() {
        return null;
    }

    @Override
    public void deliverResult(final Object tag) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("tel", tel);
        String ucParam = CommonParams.buildExtendedParamString(AppState.getAppContext(), null) ;
        // uc_param is left out when the built string is null or empty.
        if (!TextUtils.isEmpty(ucParam)) {
            params.put("uc_param", ucParam);
        }
        sendGet(tag, params, null);
    }

    @Override
    protected Type getResponseType() {
        return new FeedbackType().getType();
    }
}
