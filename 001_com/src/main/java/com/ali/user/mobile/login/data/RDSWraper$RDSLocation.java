package com.ali.user.mobile.login.data;

/**
 * The "loc" section of the risk data.
 */
public class RDSWraper$RDSLocation {
    public String bssid;
    public String ssid;
    public String active;
    public String lo;
    public String la;
    public String mcc;
    public String mnc;
    public String cid;
    public String lac;
}
