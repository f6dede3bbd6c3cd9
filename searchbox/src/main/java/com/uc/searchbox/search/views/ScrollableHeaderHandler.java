package com.uc.searchbox.search.views;

import android.view.View;

/**
 * Callbacks for a ScrollableHeaderLayout as its header moves between the start and bottom
 * positions.
 */
public interface ScrollableHeaderHandler {
    /**
     * 监听y坐标变化和方向变化
     *
     * @param y
     * @param down
     * @param indicator
     */
    public void onPositionChange(int y, boolean down, ScrollIndicator indicator);

    /**
     * 开始离开初始位置开始滚动
     *
     * @param target
     */
    public void onJustLeaveStartPosition(ScrollableHeaderLayout target);

    /**
     * 刚刚达到原始位置
     *
     * @param target
     */
    public void onJustBackStartPosition(ScrollableHeaderLayout target);

    /**
     * 刚刚离开底部做回弹
     *
     * @param target
     */
    public void onJustLeaveBottomPosition(ScrollableHeaderLayout target);

    /**
     * up 和 cancel事件
     *
     * @param target
     */
    public void onTouchUpOrCancelled(ScrollableHeaderLayout target);

    /* 检测当前view是否可以继续向下滚动
     * @param target
     * @return
     */
    public boolean checkCanDoScrollDown(ScrollableHeaderLayout target, View header,View mContentView);

    /**
     * Takes the same arguments as View.onOverScrolled, with the scrolling view passed first.
     */
    public void onOverScrolled(View scrollView1, int left, int top, boolean clampedX, boolean clampedY);
}
