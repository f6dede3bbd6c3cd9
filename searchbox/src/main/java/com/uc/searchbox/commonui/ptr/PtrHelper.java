package com.uc.searchbox.commonui.ptr;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;

public class PtrHelper {

    /**
     * True when the content is scrolled to its top, so a pull down belongs to the refresh.
     */
    public static boolean canPullDown(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
