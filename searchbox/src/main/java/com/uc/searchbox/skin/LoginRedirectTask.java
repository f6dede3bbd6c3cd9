/*
 * On success, rebuilds the URL shown in the holder's web view with the returned service ticket
 * appended to its redirect_uri parameter, then loads the result.
 */
package com.uc.searchbox.skin;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.UCLoginResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class LoginRedirectTask extends JsonTaskCallback {

    final WebLoginHolder holder;

    LoginRedirectTask(WebLoginHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object data) {
        redirectWithTicket((UCLoginResult) data);
    }

    @Override
    public void onError(TaskError error) {
    }

    public void redirectWithTicket(UCLoginResult result) {
        Uri uri = Uri.parse(holder.webView.getUrl());
        // One value per name is kept, since getQueryParameter returns the first value of a
        // repeated parameter.
        Set<String> param_set = uri.getQueryParameterNames();
        Map<String, String> param_map = new HashMap<>();
        for (String key : param_set) {
            String value = uri.getQueryParameter(key);
            param_map.put(key, value);
        }

        //需要重新拼接的URL
        String new_url = uri.getScheme() + "://" + uri.getHost() + uri.getPath() + "?";

        // The ticket is appended to the decoded redirect_uri and the whole value is re-encoded.
        // For example, redirect_uri "R?t=" with ticket "T" becomes Uri.encode("R?t=T").
        String redirect_uri = uri.getQueryParameter("redirect_uri") + result.service_ticket;
        // HashMap iteration order decides the parameter order, which may differ from the original
        // URL. The rebuilt URL keeps only scheme, host and path, so port, user info and fragment
        // are not carried over.
        Set<String> keys = param_map.keySet();
        for (String key : keys) {
            String param;
            if (TextUtils.equals("redirect_uri", key)) {
                param = key + "=" + Uri.encode(redirect_uri) + "&";
            } else {
                param = key + "=" + Uri.encode(param_map.get(key)) + "&";
            }
            new_url += param;
        }

        // Drops the trailing "&", or the "?" itself when the URL had no query parameters.
        new_url = new_url.substring(0, new_url.length() - 1);
        holder.webView.loadUrl(new_url);
    }
}
