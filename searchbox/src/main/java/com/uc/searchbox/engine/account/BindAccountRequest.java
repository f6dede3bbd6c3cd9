/*
 * Binds a login result to an account. deliverResult posts the fields of a TaobaoLoginResult with a
 * timestamp to user/account/bind. parseResponse reads the status through a generic Gson decode,
 * then pulls the token fields from the raw JSON by hand. Results go out as message 0 with a
 * TokenInfo, and errors as message 1 with a TaskException.
 */
package com.uc.searchbox.engine.account;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.TaobaoLoginResult;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.request.ErrorCodes;
import com.uc.searchbox.engine.request.SignatureTask;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountRequest extends SignatureTask<TokenInfo> {
    /**
     * This is the source of every bind parameter, and it is read only when the request is
     * delivered.
     */
    private TaobaoLoginResult loginResult;

    public BindAccountRequest(TaobaoLoginResult loginResult, JsonTaskCallback<TokenInfo> callback) {
        super(callback);
        this.loginResult = loginResult;
    }

    @Override
    public void deliverResult(Object previousRequestParam) {
        RequestParams requestParams = new RequestParams();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp uses the device's default time zone in the pattern yyyy-MM-dd HH:mm:ss.
        requestParams.put("time", sdf.format(date));
        // Concatenating with an empty string turns these values into their string form before they
        // are put.
        requestParams.put("hid", loginResult.hid + "");
        requestParams.put("alipayLoginId", loginResult.alipayLoginId);
        requestParams.put("tbLoginId", loginResult.tbLoginId + "");
        requestParams.put("headImg", loginResult.headImg);
        requestParams.put("havanaSsoToken", loginResult.havanaSsoToken);
        requestParams.put("alipayId", loginResult.userId);
        requestParams.put("nickName", loginResult.nickName);
        sendPost(previousRequestParam, requestParams, null);
    }

    @Override
    protected String getPath() {
        return "user/account/bind";
    }

    @Override
    protected void parseResponse(String responseText) {
        // Decodes with an Object data type only to reach status and msg, since the token data is
        // parsed separately below. A null result, as Gson gives for an empty body, ends as error
        // 1001.
        ApiResponse<Object> apiResponse = GsonProvider.getGson().fromJson(responseText, new BindTypeToken().getType());
        if (apiResponse == null) {
            sendMessage(obtainMessage(1, new TaskException(1001, "Decode Text to json failed")));
            return;
        }

        if (apiResponse.status != 0) {

            // A local broadcast reaches only receivers inside this app process. The error path
            // below still runs afterwards.
            if (apiResponse.status == 102) {
                //被挤号通知所有界面退出
                Intent intent = new Intent("com.alibaba.wukong.auth.KICKOUT");
                LocalBroadcastManager.getInstance(AppState.getAppContext()).sendBroadcast(intent);
            }

            //业务处理失败
            String errorMsg = ErrorCodes.getMessage(apiResponse.status);
            // A non-empty message from ErrorCodes replaces the server's msg, and an empty lookup
            // keeps the server text. For example, status 102 with no mapped message keeps whatever
            // msg the server sent.
            apiResponse.msg = TextUtils.isEmpty(errorMsg) ? apiResponse.msg : errorMsg;
            TaskException exception = new TaskException(apiResponse.status, apiResponse.msg);
            // The same exception goes first to onRequestError and then, as message 1, to the
            // handler.
            onRequestError(exception);
            sendMessage(obtainMessage(1, exception));
        } else {
            // tokenInfo stays null for an empty body, or when data or tokenInfo is missing,
            // because getJSONObject throws before the object is created. Message 0 is then sent
            // with null.
            TokenInfo tokenInfo = null;
            if (!TextUtils.isEmpty(responseText)) {
                JSONObject jsonObjectRoot = null;
                try {
                    jsonObjectRoot = new JSONObject(responseText);
                    JSONObject jsonObject = jsonObjectRoot.getJSONObject("data");
                    JSONObject jsonObjectToken = jsonObject.getJSONObject("tokenInfo");
                    tokenInfo = new TokenInfo();
                    // Each token field is optional, and an absent key leaves that field at its
                    // default. A parse failure after creation still sends the partly filled
                    // object.
                    if (jsonObjectToken.has("smToken")) {
                        tokenInfo.smToken = jsonObjectToken.getString("smToken");
                    }
                    if (jsonObjectToken.has("expiresIn")) {
                        tokenInfo.expiresIn = jsonObjectToken.getLong("expiresIn");
                    }
                    if (jsonObjectToken.has("refreshToken")) {
                        tokenInfo.refreshToken = jsonObjectToken.getString("refreshToken");
                    }
                    // phone is read from data itself, beside tokenInfo rather than inside it.
                    if (jsonObject.has("phone")) {
                        tokenInfo.phone = jsonObject.getString("phone");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            sendMessage(obtainMessage(0, tokenInfo));
        }

    }

    @Override
    protected Type getResponseType() {
        return new BindTokenInfoTypeToken().getType();
    }
}
