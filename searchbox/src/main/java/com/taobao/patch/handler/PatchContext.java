/*
 * Argument passed to PatchHandler.handlePatch, carrying a context, an attribute map and callbacks
 * fixed at construction.
 */
package com.taobao.patch.handler;

import android.content.Context;

import com.alibaba.wukong.auth.dt;
import com.alibaba.wukong.auth.du;

import java.util.HashMap;

public class PatchContext
{

    public HashMap<String, Object> attributes;
    /**
     * Context and attributes stay null until assigned by the caller.
     */
    public Context context;
    public final Object callbacks[];

    public PatchContext(final du<dt> cbList)
    {
        callbacks = cbList.getSnapshot();
    }
}
