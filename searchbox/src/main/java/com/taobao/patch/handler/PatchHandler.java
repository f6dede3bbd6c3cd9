/*
 * Contract for handlers that apply a patch described by a PatchContext.
 */
package com.taobao.patch.handler;

import java.util.HashMap;

public interface PatchHandler
{

    /**
     * Interface fields are implicitly static, so every implementer shares this one map, whose
     * entries remain mutable.
     */
    public static final HashMap<Integer, Integer> fPatchIds = new HashMap<Integer, Integer>();

    public abstract void handlePatch(PatchContext patchcontext);

}
