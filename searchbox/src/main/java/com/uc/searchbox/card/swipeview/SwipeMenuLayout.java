/*
 * Slides the content child sideways to uncover the menu child beneath it, either following a
 * finger through swipe or animating through openMenu and closeMenu. The list calls swipe on each
 * move and settle on release, and settle picks open or close by distance. The open flag changes
 * only on a real open or close, which is also the only time the state listener hears about it. The
 * delete flag blocks swiping, and clearing it snaps the content back.
 */
package com.uc.searchbox.card.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可侧滑的卡片容器：第一个子view是菜单，第二个是卡片内容，内容左移后露出菜单
 */
public class SwipeMenuLayout extends FrameLayout {

	private static final int ANIM_DURATION = 200;

	private SwipeMenuListener swipeMenuListener;
	private SwipeMenuStateListener swipeMenuOpenCloseListener;
	/**
	 * While true, swipe and openMenu return at once, but closeMenu still runs.
	 */
	private boolean viewDelete;
	private boolean open;

	public SwipeMenuLayout(Context context) {
		super(context);
	}

	public SwipeMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public View getMenuView() {
		return getChildAt(0);
	}

	public View getContentView() {
		return getChildAt(1);
	}

	public SwipeMenuListener getSwipeMenuListener() {
		return swipeMenuListener;
	}

	public void setSwipeMenuListener(SwipeMenuListener listener) {
		swipeMenuListener = listener;
	}

	public SwipeMenuStateListener getSwipeMenuOpenCloseListener() {
		return swipeMenuOpenCloseListener;
	}

	public void setSwipeMenuOpenCloseListener(SwipeMenuStateListener listener) {
		swipeMenuOpenCloseListener = listener;
	}

	public boolean isViewDelete() {
		return viewDelete;
	}

	/**
	 * 删除中的卡片不再响应滑动；复用时清除标记并收起菜单
	 */
	public void setViewDelete(boolean viewDelete) {
		this.viewDelete = viewDelete;
		if (!viewDelete) {
			// Cancelling first stops a running open or close animation from moving the content
			// again after the reset; no close callback fires here.
			getContentView().animate().cancel();
			getContentView().setTranslationX(0);
			open = false;
		}
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * 跟随手指移动内容，direction为1时向左滑出菜单，为-1时向右
	 */
	void swipe(float offset, int direction) {
		if (viewDelete) {
			return;
		}
		if (swipeMenuListener != null) {
			swipeMenuListener.showDeleteButton();
		}
		float end = -direction * getMenuView().getWidth();
		// end is the fully open position, so a 100px menu with direction 1 gives -100. The start
		// point (end if open, else 0) plus the finger offset is clamped between 0 and end: closed
		// with offset -130 gives -100, and open with offset 30 gives -70.
		float translation = Math.max(Math.min(end, 0), Math.min(Math.max(end, 0), (open ? end : 0) + offset));
		getContentView().setTranslationX(translation);
	}

	/**
	 * 松手时滑过菜单一半则展开，否则收起
	 */
	void settle(int direction) {
		// Doubling the distance compares it with half the menu width: a 100px menu opens past
		// 50px, and exactly 50px closes.
		if (Math.abs(getContentView().getTranslationX()) * 2 > getMenuView().getWidth()) {
			openMenu(direction);
		} else {
			closeMenu();
		}
	}

	public void openMenu(int direction) {
		if (viewDelete) {
			return;
		}
		if (swipeMenuListener != null) {
			swipeMenuListener.showDeleteButton();
		}
		getContentView().animate().translationX(-direction * getMenuView().getWidth()).setDuration(ANIM_DURATION).start();
		if (!open) {
			open = true;
			if (swipeMenuOpenCloseListener != null) {
				swipeMenuOpenCloseListener.onOpen();
			}
		}
	}

	public void closeMenu() {
		getContentView().animate().translationX(0).setDuration(ANIM_DURATION).start();
		if (open) {
			open = false;
			if (swipeMenuOpenCloseListener != null) {
				swipeMenuOpenCloseListener.onClose();
			}
		}
	}
}
