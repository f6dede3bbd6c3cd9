package com.alibaba.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.doraemon.cache.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;

/**
 * Artifacts named in the manifest's meta-data are there after init; the cache keeps bytes by key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoraemonTest {

    @Test
    public void manifestCacheArtifactKeepsBytes() throws Exception {
        Doraemon.init(RuntimeEnvironment.getApplication());
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        assertNull(Doraemon.getArtifact("NONE"));
        assertNull(cache.read("breakpoint_a/b"));
        cache.write("breakpoint_a/b", "12345".getBytes("UTF-8"), null);
        InputStream in = cache.read("breakpoint_a/b").getCacheData();
        byte[] data = new byte[5];
        assertEquals(5, in.read(data));
        assertEquals("12345", new String(data, "UTF-8"));
        assertTrue(cache.remove("breakpoint_a/b"));
        assertFalse(cache.remove("breakpoint_a/b"));
    }
}
