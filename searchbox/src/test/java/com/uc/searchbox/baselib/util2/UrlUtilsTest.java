package com.uc.searchbox.baselib.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the search box opens as a page and what it searches: web addresses get a scheme, other
 * text is a keyword.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilsTest {

    @Test
    public void addressesOpenAndKeywordsSearch() {
        assertEquals("http://www.example.com/a?b=1", UrlUtils.normalizeUrl(" www.example.com/a?b=1 "));
        assertEquals("https://example.org", UrlUtils.normalizeUrl("https://example.org"));
        assertNull(UrlUtils.normalizeUrl("weather tomorrow"));
        assertNull(UrlUtils.normalizeUrl("天气"));
        assertEquals("www.example.com/x", UrlUtils.extractUrl("see www.example.com/x today"));
        assertNull(UrlUtils.extractUrl("no address here"));
    }
}
