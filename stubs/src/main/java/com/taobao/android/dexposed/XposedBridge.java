/*
 * Stand-in for the method hooking library (com.taobao.android.dexposed), which replaces method
 * bodies inside the ART runtime and is not served by any registry. No runtime here can hook
 * methods, so no method is ever hooked and there is nothing to unhook.
 */
package com.taobao.android.dexposed;

public class XposedBridge {

    public static void unhookAllMethods() {
    }
}
