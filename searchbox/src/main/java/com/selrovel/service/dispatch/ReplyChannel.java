/*
 * Lets a handler answer a request as succeeded or failed, and read the request's id.
 */
package com.selrovel.service.dispatch;

public interface ReplyChannel {

    public void success();

    public void failed(String message);

    public String getMid();
}
