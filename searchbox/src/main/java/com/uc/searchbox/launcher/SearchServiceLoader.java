/*
 * Service load agent that, after loading, registers RpcService lazily by mapping its interface
 * name to an implementation class name; preLoad does nothing.
 */
package com.uc.searchbox.launcher;

import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.loader.CommonServiceLoadAgent;

public class SearchServiceLoader extends CommonServiceLoadAgent {

    @Override
    public void postLoad() {
        //register lazy service
        registerLazyService(RpcService.class.getName(), "com.alipay.mobile.framework.service.common.impl.RpcServiceImpl");
    }

    @Override
    public void preLoad() {
    }
}
