/*
 * Fetches one page of the users listed under a service from favo/user/list with a GET request. It
 * sends the token, the service id, the page number as pn and the page size as ps, plus an optional
 * smCsk. The reply is decoded as ApiResponse of PageListDto of Collector.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.user.Collector;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class CollectorListTask extends ApiTask<PageListDto<Collector>> {
    private String serviceId;
    private int pageNo;
    private int pageSize;
    private String csk;

    public CollectorListTask(String csk, int pageNo, int pageSize, String serviceId,JsonTaskCallback<PageListDto<Collector>> callback) {
        super(callback);
        this.csk = csk;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.serviceId = serviceId;

    }

    @Override
    public void deliverResult(Object tag) {
        RequestParams params = new RequestParams();
        params.put("smToken", LifeServicePrefs.getSmToken(AppState.getAppContext()));
        params.put("serviceId", serviceId);
        params.put("pn", pageNo);
        params.put("ps", pageSize);
        // smCsk is added only when csk is non-null. For example, csk null with pageNo 1 and
        // pageSize 20 sends just smToken, serviceId, pn=1 and ps=20.
        if(csk != null){
            params.put("smCsk", csk);
        }
       sendGet(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "favo/user/list";
    }

    @Override
    protected Type getResponseType() {
        return new CollectorListTypeToken(this).getType();
    }

}
