/*
 * Base for open-API requests against the o2o REST prefix. prepareParams appends the app key,
 * version, channel and device id to each request. parseResponse decodes the JSON envelope into
 * ApiResponse, then posts message 0 with the data on status 0, or message 1 with a TaskException
 * otherwise. Subclasses supply the path and payload, and SignatureTask and SignedTask replace
 * addNonceAndToken with their own signing.
 */
package com.uc.searchbox.engine.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTask;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.baselib.util2.HashUtils;

import java.lang.reflect.Type;

/**
 * api 的网络访问层封装
 */
public abstract class ApiTask<S> extends JsonTask<S> {

    public ApiTask(JsonTaskCallback<S> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oRestUrl;
    }

    @Override
    protected Type getResponseType() {
        // The token captures ApiResponse<Object>, so Gson decodes data as generic JSON structures
        // rather than as S.
        return new ResponseTypeToken(this).getType();
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void parseResponse(String text) {
        Type type = getResponseType();
        // Both decode failures report code 1001 as message 1 and skip the cache and the error
        // hook.
        if (type == null) {
            sendMessage(obtainMessage(1, new TaskException(1001, "type is null")));
            return;
        }
        ApiResponse<S> response = (ApiResponse<S>) GsonProvider.getGson().fromJson(text, type);
        if (response == null) {
            sendMessage(obtainMessage(1, new TaskException(1001, "Decode Text to json failed")));
            return;
        }

        if (response.status != 0) {
            // Status 102 also fires the local kick-out broadcast so the login layer can sign the
            // user out; the error is still reported below.
            if (response.status == 102) {
                // 呼叫 SDK 的退出登录广播
                LocalBroadcastManager.getInstance(AppState.getAppContext()).sendBroadcast(new Intent("com.alibaba.wukong.auth.KICKOUT"));
            }
            // A locally known text for the code replaces the server's message; an empty lookup
            // keeps the server's text.
            String message = ErrorCodes.getMessage(response.status);
            response.msg = TextUtils.isEmpty(message) ? response.msg : message;
            TaskException e = new TaskException(response.status, response.msg);
            onRequestError(e);
            sendMessage(obtainMessage(1, e));
        } else {
            // Data is cached before success is posted, so the callback runs with the cache already
            // filled.
            cacheData(response.data);
            sendMessage(obtainMessage(0, response.data));
        }
    }

    @Override
    protected RequestParams prepareParams(RequestParams params) {
        RequestParams p = super.prepareParams(params);
        if (p == null) {
            p = new RequestParams();
        }
        Context context = AppState.getAppContext();
        p.put("apiKey", ApiConfig.appKey);
        p.put("cver", AppVersion.getVersionName(context));
        p.put("channel", CommonParams.getChannel(context));
        p.put("udid", CommonParams.getUtdid(context));
        return p;
    }

    protected RequestParams addNonceAndToken(RequestParams params) {
        // The nonce goes in before the sorted string is built, so the token, hash(appKey + sorted
        // params), covers it.
        params.put("nonce", System.currentTimeMillis());
        String paramsString = params.getSortedParamString();
        params.put("token", HashUtils.hash(ApiConfig.appKey + paramsString));
        return params;
    }
}
