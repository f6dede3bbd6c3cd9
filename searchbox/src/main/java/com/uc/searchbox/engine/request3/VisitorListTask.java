/*
 * Fetches one page of the visitor list for a service from user/service/visit/list with a GET. It
 * sends the token, service id, page number as pn, page size as ps and an optional smCsk, all fixed
 * in the constructor. The reply is decoded as ApiResponse of PageListDto of Visitor.
 */
package com.uc.searchbox.engine.request3;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.user.Visitor;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.lang.reflect.Type;

public class VisitorListTask extends ApiTask<PageListDto<Visitor>> {

    private String serviceId;
    private int pageNo;
    private int pageSize;
    private String csk;

    public VisitorListTask(String csk, int pageNo, int pageSize, String serviceId,JsonTaskCallback<PageListDto<Visitor>> callback) {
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
        // smCsk is added only when csk is non-null. For example, csk null with pageNo 2 and
        // pageSize 10 sends smToken, serviceId, pn=2 and ps=10 only.
        if(csk != null){
            params.put("smCsk", csk);
        }
        sendGet(tag, params, null);
    }

    @Override
    protected String getPath() {
        return "user/service/visit/list";
    }

    @Override
    protected Type getResponseType() {
        return new VisitorListTypeToken(this).getType();
    }

}
