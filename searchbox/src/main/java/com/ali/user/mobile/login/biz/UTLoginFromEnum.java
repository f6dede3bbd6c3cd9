/*
 * Three constants, login, mobileReg and emailReg, with no fields or methods.
 */
package com.ali.user.mobile.login.biz;

public enum UTLoginFromEnum {
    login, mobileReg, emailReg
}
