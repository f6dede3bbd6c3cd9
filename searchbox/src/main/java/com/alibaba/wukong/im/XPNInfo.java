package com.alibaba.wukong.im;

import java.util.Map;

/**
 * How the offline notification of a message reads: alert text and its parameters.
 */
public class XPNInfo {
    public String alertContent;
    public Map<String, String> params;
}
