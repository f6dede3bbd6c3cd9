package com.uc.searchbox.commonui.ptr;

import android.view.View;

public interface PtrHandler {
    /**
     * @return true when a pull down may start a refresh now
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
