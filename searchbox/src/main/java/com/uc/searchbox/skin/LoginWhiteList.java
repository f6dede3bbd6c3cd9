/*
 * Checks parse the URL with Uri. Page checks need an exact host-plus-path match against a fixed
 * list, while the domain check accepts a listed domain or any subdomain of it. Null or empty input
 * always gives false.
 */
package com.uc.searchbox.skin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Recognises the shop's web login and logout pages, which the browser hands to the app's own
 * login.
 */
public class LoginWhiteList {

    private static final String[] LOGIN_DOMAINS = {"taobao.com", "tmall.com"};
    private static final String[] LOGIN_PAGES = {"login.m.taobao.com/login.htm", "login.taobao.com/member/login.jhtml"};
    private static final String[] LOGOUT_PAGES = {"login.m.taobao.com/logout.htm", "login.taobao.com/member/logout.jhtml"};

    public boolean isLoginUrl(String url, Context context) {
        return matchesPage(url, LOGIN_PAGES);
    }

    public boolean isLogoutUrl(String url, Context context) {
        return matchesPage(url, LOGOUT_PAGES);
    }

    public boolean matchesLoginDomain(String url, Context context) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host != null) {
            for (String domain : LOGIN_DOMAINS) {
                // The leading dot means "m.taobao.com" matches but a host such as "nottaobao.com"
                // does not.
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesPage(String url, String[] pages) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Scheme, query and fragment are dropped, so the http and https forms of a page, with or
        // without a query, match the same entry.
        String page = uri.getHost() + uri.getPath();
        for (String p : pages) {
            if (p.equals(page)) {
                return true;
            }
        }
        return false;
    }
}
