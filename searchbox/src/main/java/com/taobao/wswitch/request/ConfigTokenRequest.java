/*
 * Sends the config-token registration through mtop, one caller at a time. A caller that finds the
 * lock held returns at once instead of waiting. Sending is also skipped when
 * ConfigStatusUtil.enqueueIfAbsent returns true for the fixed key DEFAULT_SYNCONFIG_TOKEN, which
 * TokenRequestListener dequeues when the reply arrives.
 */
package com.taobao.wswitch.request;

import com.taobao.wswitch.config.ConfigContainer;
import com.taobao.wswitch.config2.ConfigStatusUtil;
import com.taobao.wswitch.config2.StringUtils;
import com.taobao.wswitch.model.ConfigTokenInputDO;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * @Description 请求获取configToken实现类
 */
public class ConfigTokenRequest {
    private static final Lock requestLock = new ReentrantLock();

    /**
     * 注册配置token
     */
    public static void requestConfigToken(String[] groupNames, int loopCount, String appVersion) {
        if (requestLock.tryLock()) {
            try {
                if (ConfigStatusUtil.enqueueIfAbsent(null, "DEFAULT_SYNCONFIG_TOKEN", null)) {
                    return;
                }

                ConfigTokenInputDO inputDO = new ConfigTokenInputDO();
                if (!StringUtils.isBlank(appVersion)) {
                    inputDO.appVersion = appVersion;
                }

                TokenRequestListener listener = new TokenRequestListener();
                //设置异步请求
                mtopsdk.mtop.Mtop.getInstance(ConfigContainer.getInstance().context).a(inputDO, null).a(listener).a(MethodEnum.POST).jv(4097).aaZ();
            } finally {
                // The lock guards only building and submitting the request, not waiting for the
                // reply.
                requestLock.unlock();
            }
        }
    }
}
