/*
 * Posts the image at imagePath as a multipart form to user/avatar/update on ApiConfig.o2oRestUrl,
 * together with the stored smToken. deliverResult builds and sends the form, getBaseUrl and
 * getPath give the address, and getResponseType supplies the type for an UploadHeadImgDto reply.
 */
package com.uc.searchbox.engine.account;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.UploadHeadImgDto;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;

public class UploadAvatarRequest extends ApiTask<UploadHeadImgDto> {
    private String imagePath;

    public UploadAvatarRequest(String imagePath, JsonTaskCallback<UploadHeadImgDto> callback) {
        super(callback);
        this.imagePath = imagePath;
    }

    /**
     * Unlike the qa uploads, a missing file fails the task with code 1001 and nothing is posted.
     */
    @Override
    public void deliverResult(Object previousRequestParam) {
        try{
            RequestParams requestParams = new RequestParams();
            // The token is read from LifeServicePrefs when the request is sent, not when it is
            // built.
            requestParams.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
            requestParams.put("avatar", new File(imagePath));
            // Reached only after both puts succeed, so a failed file put skips the post entirely.
            sendPost(previousRequestParam, requestParams, null);
        }catch (FileNotFoundException e){
            sendMessage(obtainMessage(1, new TaskException(1001, "File not found")));
        }
    }

    @Override
    protected String getBaseUrl() {
        // In this package only this request points at ApiConfig.o2oRestUrl.
        return ApiConfig.o2oRestUrl;
    }

    @Override
    protected String getPath() {
        return "user/avatar/update";
    }

    @Override
    protected Type getResponseType() {
        // This class has no parseResponse override, so reading the reply is left to ApiTask with
        // this type.
        return new UploadAvatarTypeToken().getType();
    }
}
