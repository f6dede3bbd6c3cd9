/*
 * Base for paged o2o requests. setPaging stores the session key, page number and page size.
 * deliverResult then sends them with the stored smToken as a GET, and lets subclasses add their
 * own fields through fillRequestParams.
 */
package com.uc.searchbox.engine.request;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.prefs.LifeServicePrefs;

public abstract class PagedTask<S> extends ApiTask<S> {

    private int pageNumber;
    private int pageSize;
    private String sessionKey;

    public PagedTask(JsonTaskCallback<S> callback) {
        super(callback);
    }

    /**
     * Call this before deliverResult; otherwise pn and ps go out as 0 and smCsk is left out.
     */
    public void setPaging(String sessionKey, int pageNumber, int pageSize) {
        this.sessionKey = sessionKey;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public void deliverResult(Object param) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));

        // the page params
        params.put("pn", pageNumber);
        params.put("ps", pageSize);
        if (sessionKey != null) {
            params.put("smCsk", sessionKey);
        }
        // Runs after the token and paging fields are set, so the subclass sees them already in
        // params.
        fillRequestParams(params);
        sendGet(param, params, null);
    }

    protected abstract void fillRequestParams(RequestParams params);
}
