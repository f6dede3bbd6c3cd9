/*
 * Event reporting an authentication outcome: the result code goes to BaseEvent, and setters attach
 * the AuthInfo, an error code and a description.
 */
package com.uc.searchbox.lifeservice.im.event;

import com.alibaba.wukong.auth.AuthInfo;
import com.uc.searchbox.event.BaseEvent;

public class AuthEvent extends BaseEvent {
    private AuthInfo authInfo;
    private String errorCode;
    private String description;

    public AuthEvent(int returnCode) {
        super(returnCode);
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
