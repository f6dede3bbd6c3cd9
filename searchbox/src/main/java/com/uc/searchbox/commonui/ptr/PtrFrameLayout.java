package com.uc.searchbox.commonui.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container over the ultra pull-to-refresh library: a header above one content
 * view.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPtrHandler(PtrHandler handler) {
        super.setPtrHandler(new PtrHandlerAdapter(this, handler));
    }

    /**
     * Takes the header and content from the children, for a layout built in code rather than
     * inflated.
     */
    public void setupViews() {
        onFinishInflate();
    }

    /**
     * Horizontal moves then go to the content (a pager, say) instead of pulling the header.
     */
    public void setPagingTouchSlop(int slop) {
        disableWhenHorizontalMove(true);
    }

    /**
     * @param result 1 when the refresh succeeded, 2 when it failed
     */
    public void refreshComplete(int result) {
        refreshComplete();
    }

    public void finishRefresh(int result) {
        refreshComplete(result);
    }

    /**
     * A disabled layout takes no pull.
     */
    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}
