/*
 * Checks two settings stored through the Application's preferences: the list of own domains and
 * the host that search URLs are built on. A domain list is written once, and hosts are tested
 * against it for exact and subdomain matches; writing a second list must replace the first.
 */
package com.uc.searchbox.baselib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.uc.searchbox.baselib.util2.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Settings that the cloud config writes and the browser reads: own domains and the search URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPrefsTest {

    @Test
    public void myDomainMatchesHostsAndSubdomains() {
        Context context = RuntimeEnvironment.getApplication();
        // Traced from the asserts: "example.com" matches itself and m.example.com but not
        // xexample.com, which has no dot before the name; the leading-dot entry ".example.org"
        // matches a.example.org but not bare example.org; an empty host never matches.
        AppPrefs.setMyDomain(context, "example.com,.example.org");
        assertTrue(AppPrefs.isMyDomain(context, "example.com"));
        assertTrue(AppPrefs.isMyDomain(context, "m.example.com"));
        assertFalse(AppPrefs.isMyDomain(context, "xexample.com"));
        assertTrue(AppPrefs.isMyDomain(context, "a.example.org"));
        assertFalse(AppPrefs.isMyDomain(context, "example.org"));
        assertFalse(AppPrefs.isMyDomain(context, ""));
        // The new list replaces the old one entirely, so example.com no longer matches.
        AppPrefs.setMyDomain(context, "example.net");
        assertFalse(AppPrefs.isMyDomain(context, "example.com"));
    }

    @Test
    public void searchUrlUsesTheConfiguredSearchHost() {
        Context context = RuntimeEnvironment.getApplication();
        AppState.init(context, null, null);
        AppPrefs.setSearchApiHost(context, "http://s.example/s");
        // The search URL is the configured host, then from=searchapp, the query with its space
        // percent-encoded as %20, then the by value.
        assertEquals("http://s.example/s?from=searchapp&q=a%20b&by=web", UrlConfig.buildSearchUrl("a b", "web"));
    }
}
