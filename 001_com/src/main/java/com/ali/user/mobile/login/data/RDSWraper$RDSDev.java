package com.ali.user.mobile.login.data;

/**
 * The "dev" section of the risk data.
 */
public class RDSWraper$RDSDev {
    public String imei;
    public String imsi;
    public String umid;
    public String utdid;
    public String tid;
    public String apdid;
    public String sensor;
    public String px;
    public String w;
    public String h;
    public String mac;
}
