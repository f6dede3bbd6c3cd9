/*
 * Reports a stats event by GET to a fixed log URL. It sends the page type, level, timestamp,
 * history id, screenshot info, image count and a set of device, app and user fields. Every value
 * except level, history id, scInfo and image count is captured by initData when the request is
 * constructed, not when it is sent. getUrl supplies the whole address, getPath returns null, and
 * no response type is given.
 */
package com.uc.searchbox.engine.qa;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AppVersion;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import java.lang.reflect.Type;

/**
 * stats request
 */
public class StatsRequest extends ApiTask<Object> {

    private String fr;
    private String osName;

    private String versionName;

    private int networkType;

    private String scMeta;

    private String channel;

    private String utdid;

    private String imei;

    private long userId;

    private int level;
    private String hid;

    private String sc;

    private int sps;

    private String pageType;
    private String qt;
    private String clientId;


    /**
     * initData must run first because hid is built from clientId; otherwise hid would begin with
     * "null_". Example: clientId "abc" and historyId 42 give hid "abc_42".
     */
    public StatsRequest(int level,long historyId,String scInfo,int imgCount, JsonTaskCallback<Object> callback) {
        super(callback);
        initData();
        this.level = level;
        this.hid = clientId+"_"+historyId;
        sc = scInfo;
        sps = imgCount;
    }

    private void initData() {
        fr = "android";
        pageType = "SM_App_home";
        // Whole seconds at construction time, as a string; for example, 5999 milliseconds becomes
        // "5".
        qt = System.currentTimeMillis() / 1000 + "";//s
        clientId = CommonParams.getUtdid(AppState.getAppContext());
        versionName = AppVersion.getVersionName(AppState.getAppContext());
        networkType = DeviceInfo.getNetworkGeneration();
        scMeta = "";
        channel = CommonParams.getChannel(AppState.getAppContext());
        // Same call as clientId, so the same id is sent under both c and utdid.
        utdid = CommonParams.getUtdid(AppState.getAppContext());
        imei = DeviceInfo.getDeviceId();
        osName = CommonParams.getOsName();
        userId = LoginHelper.getUserId();
    }

    @Override
    protected String getUrl() {
        return "http://log.stats.example/0.gif";
    }

    @Override
    protected String getPath() {
        return null;
    }

    @Override
    protected Type getResponseType() {
        return null;
    }

    @Override
    public void deliverResult(final Object tag) {
        RequestParams params = new RequestParams();
        params.put("pt",pageType);
        params.put("l",level);
        params.put("qt",qt);
        params.put("hid", hid);
        params.put("c", clientId);
        params.put("sc",sc);
        params.put("sps", sps);
        params.put("sc_meta",scMeta);
        params.put("channel",channel);
        params.put("tbid",userId);
        params.put("ve",versionName);
        params.put("nw",networkType);
        params.put("utdid",utdid);
        params.put("fr", fr);
        params.put("ei", imei);
        params.put("mi", osName);
        sendGet(tag, params, null);
    }
}
