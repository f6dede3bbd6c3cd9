/*
 * Keeps a fixed list of URLs, filled once at class load, and checks membership by exact string
 * equality. Any difference in scheme, query or letter case fails the check.
 */
package com.uc.searchbox.whitelist;

import java.util.ArrayList;
import java.util.List;

/**
 * Url白名单
 */
public class UrlWhitelist {
    private static List<String> urlWhitelist = new ArrayList<String>();
    static {
        urlWhitelist.add("http://h5.m.store.example/trip/guide/smdown.html?downId=702851");
    }

    public static boolean isWhitelisted(String url) {
        return urlWhitelist.contains(url);
    }
}
