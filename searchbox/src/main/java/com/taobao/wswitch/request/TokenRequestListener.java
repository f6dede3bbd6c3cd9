/*
 * Handles the reply to a config-token registration. Whatever the outcome, it first dequeues
 * DEFAULT_SYNCONFIG_TOKEN so a later ConfigTokenRequest can send again. On success the data string
 * is parsed into a ConfigToken, stored through ConfigTokenManager, and
 * ConfigContainer.asyncLoadGroup(null) is started. On an API failure updateToken(null) is called;
 * ConfigTokenManager ignores null, so any earlier token stays.
 */
package com.taobao.wswitch.request;

import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.config2.EntityHelper;
import com.taobao.wswitch.config2.StringUtils;
import com.taobao.wswitch.config2.UserTrackUtil;
import com.taobao.wswitch.config2.ConfigStatusUtil;
import com.taobao.wswitch.constant.Constants;
import com.taobao.wswitch.model.ConfigMtopResponse;
import com.taobao.wswitch.model.ConfigToken;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.a_2;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * @Description 配置Token回调数据
 */
class TokenRequestListener extends a_2 {
    @Override
    public void a(MtopFinishEvent event, Object object) {
        super.a(event, object);
        // Dequeuing comes before the null checks. An invalid event would otherwise leave the key
        // queued, and ConfigTokenRequest would skip every later registration.
        ConfigStatusUtil.dequeue(null, "DEFAULT_SYNCONFIG_TOKEN", null);
        if (null == event || null == event.getMtopResponse()) {
            TBSdkLog.w("wswitch.TokenRequestListener", "[onFinished]invalid MtopFinishEvent or MtopResponse ");
            return;
        }
        MtopResponse mtopResponse = event.getMtopResponse();
        TBSdkLog.d("wswitch.TokenRequestListener", "[onFinished]ConfigTokenRequest onDataArrive");

        if (mtopResponse.isApiSuccess()) {
            try {
                BaseOutDo outDo = mtopsdk.mtop.util.c.a(mtopResponse, ConfigMtopResponse.class);
                // A null conversion result is ignored with no tracking report.
                if (null != outDo) {
                    // The data is expected to be a String; a different type throws here and is
                    // logged by the catch below.
                    String data = (String) outDo.getData();
                    ConfigToken token = this.parseConfigToken(data);
                    if (token == null) {
                        UserTrackUtil.commitFail("ParseTokenError", "parse ConfigToken error", null);
                    } else {
                        ConfigTokenManager.getInstance().updateToken(token);
                        ConfigContainer.getInstance().asyncLoadGroup(null);
                    }
                }
            } catch (Exception e) {
                TBSdkLog.w("wswitch.TokenRequestListener", "[onFinished]parse ConfigToken error", e);
            }
        } else {
            TBSdkLog.w("wswitch.TokenRequestListener", "[onFinished]config token register fail!");
            ConfigTokenManager.getInstance().updateToken(null);
            UserTrackUtil.commitFail("RegisterToken", mtopResponse.getRetCode(), null);
        }
    }

    /**
     * 获取ConfigToken
     */
    private ConfigToken parseConfigToken(String data) {
        // The data is a key-value string read through EntityHelper.string2Map: key t holds the
        // token and key l the cache time in milliseconds. A missing or empty token yields null.
        if (StringUtils.isEmpty(data)) {
            return null;
        }
        Map<String, String> map = EntityHelper.string2Map(data);
        if (null == map || map.isEmpty()) {
            return null;
        }
        String token = map.get("t");
        if (StringUtils.isEmpty(token)) {
            return null;
        }
        // The cache time defaults to one week. Example: an l of 3600000 gives one hour, while a
        // non-numeric l is logged and leaves 604800000.
        long l = Constants.ONE_WEEK;
        String lvalue = map.get("l");
        if (!StringUtils.isEmpty(lvalue)) {
            try {
                l = Long.valueOf(lvalue);
            } catch (Exception e) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w("wswitch.TokenRequestListener", "[parseConfigToken]cacheTimeValue to long error,detail:" + lvalue, e);
                }
            }
        }
        return new ConfigToken(token, l);
    }
}
