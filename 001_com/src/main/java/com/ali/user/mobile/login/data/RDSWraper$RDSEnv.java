package com.ali.user.mobile.login.data;

/**
 * The "env" section of the risk data.
 */
public class RDSWraper$RDSEnv {
    public String os;
    public String root;
    public String em;
    public String board;
    public String brand;
    public String device;
    public String displayid;
    public String name;
    public String manufacturer;
    public String model;
    public String release;
    public String ncremental;
    public String asdk;
    public String tags;
    public String qemu;
    public String rip;
    public String ua;
}
