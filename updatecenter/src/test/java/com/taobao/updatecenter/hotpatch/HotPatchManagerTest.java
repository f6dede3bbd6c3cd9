/*
 * Each test writes a small file with fixed contents into the cache directory and hands its path
 * and an expected MD5 to the shared HotPatchManager instance. It then checks whether the file
 * survives and what the manager recorded in the hotpatch_filepath_md5_storage preferences. setUp
 * runs before every test and initialises the manager with version 2.1.0, the value later expected
 * under main_version.
 */
package com.taobao.updatecenter.hotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * A downloaded hot patch is checked against its MD5, remembered for the app version it came for,
 * and loaded; a runtime that cannot hook methods refuses to load it.
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchManagerTest {
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives the test package one fixed signature in Robolectric's package manager before the
        // manager is initialised.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        HotPatchManager.getInstance().init(app, "2.1.0", new HashMap<String, String>());
        settings = app.getSharedPreferences("hotpatch_filepath_md5_storage", Context.MODE_MULTI_PROCESS);
    }

    private File patch(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write("patch classes".getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * Signum 1 keeps the digest positive and %032x pads with leading zeros, giving 32 lowercase
     * hex digits that match what patch writes.
     */
    private static String md5() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest("patch classes".getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void aVerifiedPatchIsRememberedForItsVersionButNotLoadedWithoutHooking() throws Exception {
        // Even with the app marked debuggable and a matching MD5, loading is expected to fail. The
        // file still stays, and three keys are written: the patch path, the app version, and the
        // MD5 stored under the path.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        File file = patch("patch1.apk");

        assertFalse(HotPatchManager.getInstance().onDownloadFinished(file.getPath(), md5()));

        assertTrue(file.exists());
        assertEquals(file.getPath(), settings.getString("com.taobao.service.hotpatch", null));
        assertEquals("2.1.0", settings.getString("main_version", null));
        assertEquals(md5(), settings.getString(file.getPath(), null));
    }

    @Test
    public void aPatchThatFailsItsCheckIsDeleted() throws Exception {
        File file = patch("patch2.apk");

        // A checksum that does not match the contents must delete the file and leave no recorded
        // patch path.
        assertFalse(HotPatchManager.getInstance().onDownloadFinished(file.getPath(), "0123456789abcdef0123456789abcdef"));

        assertFalse(file.exists());
        assertFalse(settings.contains("com.taobao.service.hotpatch"));
    }
}
