/*
 * Fetches the search entrance list with a GET on config/vsearch, adding no parameters of its own.
 * getResponseType gives the base task the JsonResponse<ArrayList<SearchEntrances>> type for the
 * reply.
 */
package com.uc.searchbox.engine.qa;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.request.BaseTask;
import com.uc.searchbox.engine.dto.SearchEntrances;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchEntrancesRequest extends BaseTask<ArrayList<SearchEntrances>> {

    public SearchEntrancesRequest(final JsonTaskCallback<ArrayList<SearchEntrances>> callback) {
        super(callback);
    }

    @Override
    public void deliverResult(Object priority) {
        this.sendGet(priority, null, null);
    }

    @Override
    protected String getPath() {
        return "config/vsearch";
    }

    @Override
    protected Type getResponseType() {
        return new SearchEntrancesTypeToken(this).getType();
    }


}
