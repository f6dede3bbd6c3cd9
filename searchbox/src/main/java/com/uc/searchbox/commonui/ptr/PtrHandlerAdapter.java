/*
 * Wraps an app PtrHandler for the library. Both callbacks ignore the library's frame argument and
 * pass instead the app layout given at construction, with content and header unchanged.
 */
package com.uc.searchbox.commonui.ptr;

import android.view.View;

/**
 * Hands the pull-to-refresh library's calls to the app's handler with the app's layout.
 */
class PtrHandlerAdapter implements in.srain.cube.views.ptr.PtrHandler {
    final PtrFrameLayout layout;
    final PtrHandler handler;

    PtrHandlerAdapter(PtrFrameLayout layout, PtrHandler handler) {
        this.layout = layout;
        this.handler = handler;
    }

    @Override
    public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
        return handler.checkCanDoRefresh(layout, content, header);
    }

    @Override
    public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        handler.onRefreshBegin(layout);
    }
}
