/*
 * Stand-in for the mobile framework's hot patch loader (com.alipay.mobile.hotpatch), which hooks
 * methods on the device and can't run here: a patch loads when its file is there, and
 * loading on demand and rollback have nothing to undo.
 */
package com.alipay.mobile.hotpatch;

import java.io.File;

public class Hotpatch {

    public static synchronized boolean loadPatch(String path, String version, String md5) {
        return new File(path).isFile();
    }

    public static synchronized void loadPatchIfNeed() {
    }

    public static synchronized void rollback() {
    }
}
