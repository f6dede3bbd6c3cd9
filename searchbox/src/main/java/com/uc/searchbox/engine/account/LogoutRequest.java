/*
 * Logs out with a GET to user/account/logout carrying a timestamp and the token given at
 * construction. The class has no parseResponse of its own, so the base class handles the reply
 * with an ApiResponse-of-Object type.
 */
package com.uc.searchbox.engine.account;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.request.SignatureTask;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogoutRequest extends SignatureTask<Object> {
    /**
     * Unlike the other account requests, the token is fixed when the request is built rather than
     * read from preferences at send time.
     */
    private String smToken;
    public LogoutRequest(String smToken,JsonTaskCallback<Object> callback) {
        super(callback);
        this.smToken = smToken;
    }

    @Override
    public void deliverResult(Object previousRequestParam) {
        RequestParams requestParams = new RequestParams();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        requestParams.put("time", sdf.format(date));
        requestParams.put("smToken",this.smToken);
        sendGet(previousRequestParam, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/account/logout";
    }

    @Override
    protected Type getResponseType() {
        return new LogoutTypeToken().getType();
    }

}
