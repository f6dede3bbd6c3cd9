/*
 * Receives the counters request; a matching reply is stored on the toolbar and drawn, and errors
 * are ignored so the toolbar keeps what it showed.
 */
package com.uc.searchbox.views;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.qa.FeedInfo;

/**
 * Shows the article's counters once they arrive, unless another article is shown by then.
 */
class ToolbarResultCallback extends JsonTaskCallback<Object> {

    final WebBrowserKuaibaoToolbar toolbar;

    ToolbarResultCallback(WebBrowserKuaibaoToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onSuccess(Object data) {
        // Results of any other type, or arriving after isItemChanged reports a switch, are
        // dropped.
        if (data instanceof FeedInfo && !toolbar.isItemChanged()) {
            toolbar.itemInfo = (FeedInfo) data;
            toolbar.updateItemInfo((FeedInfo) data);
        }
    }

    @Override
    public void onError(TaskError error) {
    }
}
