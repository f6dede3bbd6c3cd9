package com.ali.user.mobile.base.service;

import com.ali.user.mobile.rpc.RpcManager;

/**
 * A business service that calls one gateway facade, mRpcInterface.
 */
public class BaseBizService<T> {
    protected RpcManager mRpcManager;
    protected T mRpcInterface;
}
