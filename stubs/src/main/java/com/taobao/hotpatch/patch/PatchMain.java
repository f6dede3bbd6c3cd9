/*
 * Stand-in for the hot patch loader (com.taobao.hotpatch), which loads a patch APK and has its
 * classes hook the app's methods through the method hooking library; no registry serves it. As no
 * runtime here can hook methods (see XposedBridge), a patch that exists is refused with
 * HOOK_NOT_SUPPORTED, and one that does not with PATCH_NOT_FOUND.
 */
package com.taobao.hotpatch.patch;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class PatchMain {

    public static PatchResult load(Context context, String patchPath, HashMap<String, String> params) {
        if (patchPath == null || !new File(patchPath).isFile()) {
            return new PatchResult(PatchResult.PATCH_NOT_FOUND, "patch file not found: " + patchPath, null);
        }
        return new PatchResult(PatchResult.HOOK_NOT_SUPPORTED, "method hooking is not supported on this runtime", null);
    }

    public static void clearAllCallbacks() {
    }
}
