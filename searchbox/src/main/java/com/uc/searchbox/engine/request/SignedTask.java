/*
 * Signs requests the same way as SignatureTask but targets ApiConfig.restUrl, the non-o2o REST
 * prefix, instead of ApiTask's o2o prefix.
 */
package com.uc.searchbox.engine.request;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.HashUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class SignedTask<S> extends ApiTask<S> {
    public SignedTask(JsonTaskCallback<S> callback) {
        super(callback);
    }

    @Override
    protected RequestParams prepareParams(RequestParams params) {
        // ApiTask's common fields are in place before signing, so apiKey, cver, channel and udid
        // are all covered by the sign.
        return addNonceAndToken(super.prepareParams(params));
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.restUrl;
    }

    @Override
    protected RequestParams addNonceAndToken(RequestParams params) {
        // Joins the sorted pairs as name=value with no separator and appends the constant suffix,
        // giving "a=1b=2" plus the suffix for a=1,b=2. The sign parameter is put only after
        // hashing, so it never signs itself.
        List<BasicNameValuePair> paramList = params.getSortedParamsList();
        StringBuilder buffer = new StringBuilder();
        for (BasicNameValuePair pair : paramList) {
            buffer.append(pair.getName())
                .append("=").append(pair.getValue());
        }
        String sign = buffer.append("SIGN_SECRET_PLACEHOLDER").toString();
        params.put("sign", HashUtils.hash(sign));
        return params;
    }
}
