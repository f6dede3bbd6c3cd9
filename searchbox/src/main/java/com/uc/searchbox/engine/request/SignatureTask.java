/*
 * Adds a "sign" parameter to every request after ApiTask has added its common fields. The base URL
 * stays ApiTask's o2o REST prefix.
 */
package com.uc.searchbox.engine.request;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.HashUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class SignatureTask<S> extends ApiTask<S> {

    public SignatureTask(JsonTaskCallback<S> callback) {
        super(callback);
    }

    @Override
    protected RequestParams prepareParams(RequestParams params) {
        // Signing runs last, so any parameter added after prepareParams is not covered by the
        // sign.
        return addNonceAndToken(super.prepareParams(params));
    }

    @Override
    protected RequestParams addNonceAndToken(RequestParams params) {
        // Pairs are joined in sorted order as name=value with no separator, then a constant suffix
        // is appended and the result hashed; a=1,b=2 hashes "a=1b=2" plus the suffix. Unlike
        // ApiTask's version, no nonce or token is added.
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
