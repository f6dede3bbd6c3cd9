/*
 * Base holder for message rows: initView finds the title and parent layout views, then hands the
 * view to createViews so each subclass finds its own child views.
 */
package com.uc.searchbox.pullrefresh.demo.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.pullrefresh.base.ViewHolder;
import com.uc.searchbox.resources.ViewIds;

/**
 * 消息盒子item view
 */
public abstract class MessageViewHolder extends ViewHolder {

    public TextView mTitleView; // 消息标题

    public View mLayout; // 父布局view

    @Override
    protected void initView(View convertView) {
        mTitleView = ((TextView) convertView.findViewById(ViewIds.message_title));

        mLayout = convertView.findViewById(ViewIds.message_parent_layout);

        // Runs last, after the shared title and layout views are found.
        createViews(convertView);
    }

    /**
     * 创建消息子模板view
     * @param view
     */
    protected abstract void createViews(View view);
}
