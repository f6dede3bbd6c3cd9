/*
 * Uploads the file at a given path, together with the stored smToken, in one POST to the upload
 * path on the o2o file server, and reports the outcome through the callback given at construction.
 * deliverResult builds and sends the request. getBaseUrl, getPath and getResponseType tell the
 * ApiTask base where to send it and that the response type comes from UploadType.
 */
package com.uc.searchbox.engine.qa;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.UploadDto;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;

public class UploadRequest  extends ApiTask<UploadDto>{

    /**
     * Only read when deliverResult runs, so the file has to exist then, not at construction. A
     * null path makes new File throw NullPointerException, which the catch for
     * FileNotFoundException does not cover.
     */
    private String filePath;

    public UploadRequest(String filePath, JsonTaskCallback<UploadDto> callback) {
        super(callback);
        this.filePath = filePath;
    }

    @Override
    public void deliverResult(final Object tag) {
        // If a FileNotFoundException is thrown inside this block, the task posts message 1 with
        // error 1001 instead of throwing. The smToken is sent in the same POST as the file.
        try {
            RequestParams params = new RequestParams();
            String smToken = LifeServicePrefs.getSmToken(AppState.getAppContext());
            params.put("smToken",smToken);
            File file = new File(filePath);
            params.put("file",file);
            sendPost(tag,params,null);
        } catch (FileNotFoundException e) {
            sendMessage(obtainMessage(1, new TaskException(1001,"File not found")));
        }
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.o2oFileUrl;
    }

    @Override
    protected String getPath() {
        return "upload";
    }

    @Override
    protected Type getResponseType() {
        return new UploadType().getType();
    }

}
