/*
 * Splits each touch sequence between swiping one card and scrolling the list. On down it finds the
 * SwipeMenuLayout under the finger and closes any other open card. On move it takes the gesture
 * once horizontal travel passes the touch slop and exceeds vertical travel. After that, moves
 * drive the card's swipe, and release lets it settle and remembers it if it stayed open.
 */
package com.uc.searchbox.card.swipeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 支持卡片侧滑菜单的列表：横向拖动卡片滑出菜单，纵向拖动照常滚动
 */
public class SwipeMenuRecyclerView extends RecyclerView {

	/**
	 * 手指拖动列表纵向滚动时为true，由子类在滚动停止时清除
	 */
	protected boolean touchScrolling;

	private int swipeDirection = 1;
	private final int touchSlop;
	private float downX;
	private float downY;
	private SwipeMenuLayout touchedLayout;
	/**
	 * The card left open after the last release, or null; cleared when it is collapsed here or
	 * when a down lands on another card.
	 */
	private SwipeMenuLayout openLayout;
	private boolean swiping;

	public SwipeMenuRecyclerView(Context context) {
		this(context, null);
	}

	public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 1：向左滑出菜单；-1：向右滑出菜单
	 */
	public void setSwipeDirection(int direction) {
		swipeDirection = direction;
	}

	/**
	 * 收起展开的侧滑菜单，有菜单被收起时返回true
	 */
	public boolean collapseExpandedCard() {
		if (openLayout != null && openLayout.isOpen()) {
			openLayout.closeMenu();
			openLayout = null;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				View child = findChildViewUnder(downX, downY);
				// A down on a gap or on a row that is not a SwipeMenuLayout leaves this null, so
				// that gesture can never swipe.
				touchedLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
				if (openLayout != null && openLayout != touchedLayout) {
					openLayout.closeMenu();
					openLayout = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				// With a slop of 8, dx 20 and dy 5 starts a swipe, while dx 20 and dy 25 falls
				// through and marks vertical scrolling.
				if (touchedLayout != null && !touchedLayout.isViewDelete() && Math.abs(dx) > touchSlop
						&& Math.abs(dx) > Math.abs(dy)) {
					swiping = true;
					return true;
				}
				if (Math.abs(dy) > touchSlop) {
					touchScrolling = true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping) {
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
				touchScrolling = true;
			}
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// The offset is measured from the down point, so the card follows the whole finger
				// travel, including the part before the slop was crossed.
				touchedLayout.swipe(ev.getX() - downX, swipeDirection);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				swiping = false;
				touchedLayout.settle(swipeDirection);
				// settle has already updated the card's open flag, so the card is kept only if it
				// ended open.
				openLayout = touchedLayout.isOpen() ? touchedLayout : null;
				break;
			default:
				break;
		}
		return true;
	}
}
