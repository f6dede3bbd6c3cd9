/*
 * Holder for text message rows: it supplies the text message layout to inflate and finds the
 * content view, next to the title and time views found by its superclasses.
 */
package com.uc.searchbox.pullrefresh.demo.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.resources.LayoutIds;
import com.uc.searchbox.resources.ViewIds;

/**
 * 文本消息item view
 */
public class TextMessageHolder extends MessageBoxViewHolder {
    public TextView mContentView; // 消息内容

    @Override
    protected void createViews(View view) {
        mContentView = ((TextView) view.findViewById(ViewIds.message_content));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.message_box_text_message;
    }
}
