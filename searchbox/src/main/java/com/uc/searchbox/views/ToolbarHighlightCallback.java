/*
 * Handles the reply to a like request: success saves the article's detail path in the highlight
 * page cache with a null first field, and an error calls the toolbar's revertLike with the
 * captured value and the same path.
 */
package com.uc.searchbox.views;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.db.cache.HighLightPageCache;
import com.uc.searchbox.db.model.HighLightPage;

/**
 * Remembers a sent like by the article's detail path; a failed like is taken back.
 */
class ToolbarHighlightCallback extends JsonTaskCallback<Object> {

    final WebBrowserKuaibaoToolbar toolbar;
    /**
     * The value captured before the like, passed back unchanged to revertLike.
     */
    final int before;
    final String detailPath;

    ToolbarHighlightCallback(WebBrowserKuaibaoToolbar toolbar, int before, String detailPath) {
        this.toolbar = toolbar;
        this.before = before;
        this.detailPath = detailPath;
    }

    @Override
    public void onSuccess(Object data) {
        HighLightPageCache.getInstance().save(new HighLightPage(null, detailPath));
    }

    @Override
    public void onError(TaskError error) {
        toolbar.revertLike(before, detailPath);
    }
}
