/*
 * A FrameLayout that stacks up to two header views above a content view and shifts them together
 * as the user drags vertically. The header offset is clamped to 0 at one end and minus the total
 * header height at the other. ensureContentView assigns the roles from child order, onMeasure
 * stores the summed header height in the shared HeaderScrollState (indicator), and layoutChildren
 * places the views from the indicator's current offset. dispatchTouchEvent feeds each touch to the
 * indicator and decides whether a move shifts the headers or goes to the children. onScrollBy
 * clamps the target offset, and applyScrollOffset moves the views and calls the
 * ScrollableHeaderCallback hooks. Offsets can also be set from code: at once, through
 * HeaderFlinger, or deferred until after the next layout.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.webkit.ScrollListener;

public class ScrollableHeaderLayout extends FrameLayout {

  private static final String LOG_TAG = "ScrollableHeaderLayout";
  private View mHeaderView;
  private View secondHeaderView;
  private View contentView;
  /**
   * Sum of both headers' measured heights plus their vertical margins, recomputed on each measure
   * pass.
   */
  private int totalHeaderHeight;
  private boolean horizontalLockEnabled = true;
  /**
   * Set when the first movement of a gesture is mostly horizontal; until the headers move, such
   * moves go straight to the children. Reset on each down.
   */
  private boolean horizontalLocked = false;
  /**
   * When true, applyScrollOffset and setHeaderViewVisible leave the content view's position and
   * margin alone while the headers move.
   */
  private boolean pinContent = false;
  private int touchSlop;

  public ScrollableHeaderLayout(Context context) {
    this(context, null);
  }

  public ScrollableHeaderLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScrollableHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  /**
   * Assigns roles by child index. With three children they are header, second header and content;
   * with two, header and content; with one, content only. With none, a clickable error TextView is
   * added as content, and more than three throws. Returns at once if contentView is already set.
   */
  public void ensureContentView() {
    if (contentView != null) {
      return;
    }
    final int childCount = getChildCount();
    if (childCount > 3) {
      throw new IllegalStateException("PtrFrameLayout only can host 3 elements");
    } else if (childCount == 3) {
      if (contentView == null || mHeaderView == null || secondHeaderView == null) {
        mHeaderView = getChildAt(0);
        secondHeaderView = getChildAt(1);
        contentView = getChildAt(2);
      }
    } else if (childCount == 2) {
      if (contentView == null || mHeaderView == null) {
        mHeaderView = getChildAt(0);
        contentView = getChildAt(1);
      }
    } else if (childCount == 1) {
      contentView = getChildAt(0);
    } else {
      TextView errorView = new TextView(getContext());
      errorView.setClickable(true);
      errorView.setTextColor(0xffff6600);
      errorView.setGravity(Gravity.CENTER);
      errorView.setTextSize(20);
      errorView.setText("The content view in ScrollableHeaderLayout is empty. Do you forget to specify its id in xml layout file?");
      contentView = errorView;
      addView(contentView);
    }

    // Moves the header to the end of the child order so it draws over the other children; the
    // roles are already stored, so later index changes don't affect them.
    if (mHeaderView != null) {
      mHeaderView.bringToFront();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ensureContentView();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The frame takes the size its parent offers, whatever its children measure.
    int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    setMeasuredDimension(width, height);
    Logger.debug(LOG_TAG, String.format("onMeasure frame: width: %s, height: %s, padding: %s %s %s %s",
        getMeasuredWidth(), getMeasuredHeight(), getPaddingLeft(),
        getPaddingRight(), getPaddingTop(), getPaddingBottom()));

    totalHeaderHeight = 0;
    if (mHeaderView != null) {
      // The height spec passed is 0, which is UNSPECIFIED mode, so each header takes its own
      // desired height.
      measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, 0, 0);
      MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
      totalHeaderHeight += mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
      // The sticky offset covers the first header only; the second header is not included.
      indicator.setStickyOffset(totalHeaderHeight);
    }
    if (secondHeaderView != null) {
      measureChildWithMargins(secondHeaderView, widthMeasureSpec, 0, 0, 0);
      MarginLayoutParams lp = (MarginLayoutParams) secondHeaderView.getLayoutParams();
      totalHeaderHeight += secondHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }
    // For example, a 120 px header with no margins plus a 48 px second header with an 8 px top
    // margin gives 176.
    indicator.setHeaderHeight(totalHeaderHeight);

    if (contentView != null) {
      // The content's height is the parent height minus padding and margins, and its bottom margin
      // is kept in step with the header offset by applyScrollOffset and setHeaderViewVisible.
      measureContent(contentView, widthMeasureSpec, heightMeasureSpec);
      if (AppState.isDebugEnabled()) {
        MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
        Logger.debug(LOG_TAG, String.format("onMeasure content, width: %s, height: %s, margin: %s %s %s %s",
            getMeasuredWidth(), getMeasuredHeight(),
            lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin));
        Logger.debug(LOG_TAG, String.format("onMeasure, mCurrentPos: %s, mLastPos: %s, top: %s",
            indicator.getCurrentOffset(), indicator.getLastOffset(), contentView.getTop()));
      }
    }
  }

  private void measureContent(View content, int widthMeasureSpec, int heightMeasureSpec) {
    MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
    // must calculate the child width with the parent padding
    final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight()
        + lp.leftMargin + lp.rightMargin, lp.width);
    final int childheightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom()
        + lp.topMargin + lp.bottomMargin, lp.height);
    content.measure(childWidthMeasureSpec, childheightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean flag, int i, int j, int k, int l) {
    layoutChildren();
  }

  /**
   * Stacks views from the top padding plus the indicator's offset: first header, second header,
   * then the content directly below. Example: padding 0, offset -50 and a 120 px header place the
   * header at -50 to 70, and the content starts at 70 when there is no second header.
   */
  private void layoutChildren() {
    int offset = indicator.getCurrentOffset();
    final int paddingLeft = getPaddingLeft();
    final int paddingTop = getPaddingTop();

    int childLeft = paddingLeft;
    int childTop = paddingTop + offset;
    if (mHeaderView != null) {
      MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
      final int left = childLeft + lp.leftMargin;
      // 'top' is updated by header position change
      final int top = childTop + lp.topMargin;
      mHeaderView.layout(left, top,
          left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
      childTop = top + mHeaderView.getMeasuredHeight();
    }
    if (secondHeaderView != null) {
      MarginLayoutParams lp = (MarginLayoutParams) secondHeaderView.getLayoutParams();
      final int left = childLeft + lp.leftMargin;
      // 'top' is updated by header position change
      final int top = childTop + lp.topMargin;
      secondHeaderView.layout(left, top,
          left + secondHeaderView.getMeasuredWidth(), top + secondHeaderView.getMeasuredHeight());
      childTop = top + secondHeaderView.getMeasuredHeight();
    }

    if (contentView != null) {
      if (pinContent) {
        // a pinned content is laid out at the same place
      }
      // the content sits directly below the headers; only its left margin is applied
      MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
      final int left = childLeft + lp.leftMargin;
      final int top = childTop;
      contentView.layout(left, top,
          left + contentView.getMeasuredWidth(), top
              + contentView.getMeasuredHeight());
    }

    // A scroll requested through setNextScrollToAfterLayout runs here, once the views have their
    // positions. 0 doubles as "nothing pending".
    if (nextScrollTo != 0) {
      if (nextScrollSmooth) {
        smoothScrollToOffset(nextScrollTo);
      } else {
        scrollToOffset(nextScrollTo);
      }
      nextScrollTo = 0;
    }
  }

  /**
   * Skips this class's interception and dispatches straight through FrameLayout to the children.
   */
  public boolean superDispatchTouchEvent(MotionEvent e) {
    return super.dispatchTouchEvent(e);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // In video fullscreen, fullscreen or kuaiBaoPage mode, or without a header or content, every
    // touch goes to the children and the headers never move.
    if (videoFullscreen) {
      return superDispatchTouchEvent(event);
    }
    if(fullscreen){
      return superDispatchTouchEvent(event);
    }
    if(kuaiBaoPage){
    	return superDispatchTouchEvent(event);
    }
    if (!isEnabled() || contentView == null || mHeaderView == null) {
      return superDispatchTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        cancelSent = false;
        hasMoved = false;
        downEvent = event;
        // Starts a new drag in the indicator and stops any HeaderFlinger scroll so the finger
        // takes over.
        indicator.onPress(event.getX(), event.getY());
        scroller.cancelScroll();
        horizontalLocked = false;
        // the down event is always consumed, whatever the children return
        superDispatchTouchEvent(event);
        return true;

      case MotionEvent.ACTION_MOVE:
        lastMotionEvent = event;
        indicator.onDragTo(event.getX(), event.getY());
        float deltaX = indicator.getScrollDeltaX();
        float deltaY = indicator.getScrollDeltaY();

        // The direction lock and touch slop are checked only until the headers have moved once in
        // this gesture; after that every move goes straight to the direction logic below.
        if (!hasMoved) {
          if (horizontalLockEnabled && !horizontalLocked) {
            // With a touchSlop of 16, a move of dx 30, dy 10 locks horizontally, while dx 10, dy
            // 30 does not.
            if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > touchSlop) {
              Logger.debug(LOG_TAG, "Prevent For Horizontal by touch slop: " + deltaY);
              horizontalLocked = true;
            }
          }

          if (horizontalLocked) {
            return superDispatchTouchEvent(event);
          }

          // A move whose total drag distance is below the slop still goes to the children.
          if (Math.abs(indicator.getDragDistance()) < touchSlop) {
            return superDispatchTouchEvent(event);
          }
        }

        // A non-negative deltaY is a downward finger move, which raises the offset toward 0 and
        // pulls the headers into view.
        boolean down = deltaY >= 0;
        boolean up = !down;

        // A downward move shifts the headers when they are partly scrolled, or when they are fully
        // collapsed and the callback's onInterceptCheck returns false; otherwise the children
        // receive it.
        boolean canMoveDown = indicator.isPartiallyScrolled();
        if (!canMoveDown && indicator.isFullyCollapsed() && scrollHandler != null) {
          if (!scrollHandler.onInterceptCheck(this, contentView, mHeaderView, secondHeaderView)) {
            canMoveDown = true;
          }
        }
        // Upward moves while the headers are fully collapsed belong to the content.
        if (up && indicator.isFullyCollapsed()) {
          return superDispatchTouchEvent(event);
        }
        // Returning true without dispatching hides this move from the children; applyScrollOffset
        // sends them a cancel instead.
        if ((down && canMoveDown) || up) {
          hasMoved = true;
          onScrollBy(deltaY);
          return true;
        }
        return superDispatchTouchEvent(event);

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // The release is reported before the callback's onHeaderSettled so the callback sees the
        // final state.
        indicator.onRelease();
        if (null != scrollHandler) {
          scrollHandler.onHeaderSettled(this);
        }
        // If the headers were dragged and are left partly scrolled, the children get a cancel
        // instead of the up, so they don't register a click.
        if (indicator.isPartiallyScrolled()) {
          if (hasMoved) {
            // called 'cancel' for child view before onRelease finished
            Logger.debug(LOG_TAG, "hasMovedAfterPressedDown");
            sendCancelEvent();
            return true;
          }
        }

        return superDispatchTouchEvent(event);
    }
    return superDispatchTouchEvent(event);
  }

  private boolean cancelSent;

  private MotionEvent downEvent;
  private MotionEvent lastMotionEvent;

  /**
   * Turns a vertical delta into a clamped target offset and records any excess as overHeight.
   * Example: header height 176, current offset -150, moveY -40 gives to = -190; if
   * isBelowHeader(-190) holds, overHeight is 176 + -190 = -14 and to becomes -176. Likewise,
   * offset -10 with moveY 30 gives 20, which isAboveTop turns into overHeight 20 and to 0.
   */
  final void onScrollBy(float moveY) {
    if(fullscreen || kuaiBaoPage){
    	return;
    }

    if ((moveY < 0.0f) && indicator.isFullyCollapsed()) {
      Logger.debug(LOG_TAG, String.format("has reached the top"));
      return;
    }

    int to = indicator.getCurrentOffset() + (int) moveY;
    int overHeight = 0;
    if (moveY < 0.0f) {
      if (indicator.isBelowHeader(to)) {
        Logger.debug(LOG_TAG, String.format("over bottom"));
        overHeight = indicator.getHeaderHeight() + to;
        to = -indicator.getHeaderHeight();
      }
    } else if (moveY > 0.0f && indicator.isAboveTop(to)) {
      Logger.error(LOG_TAG, String.format("over top"));
      overHeight = to;
      to = 0;
    }

    indicator.setCurrentOffset(to);

    // The views move by the difference between the new offset and the indicator's last offset.
    int delta = to - indicator.getLastOffset();
    applyScrollOffset(delta, overHeight);
  }

  private boolean hasMoved = false;

  /**
   * Builds an ACTION_CANCEL at the last move position, with the gesture's down time and an event
   * time pushed later by the long-press timeout, and dispatches it to the children.
   */
  private void sendCancelEvent() {
    Logger.debug(LOG_TAG, "send cancel event");
    MotionEvent last = downEvent;
    MotionEvent e = lastMotionEvent;
    long timeMillis = e.getEventTime() + ViewConfiguration.getLongPressTimeout();
    MotionEvent cancelEvent = MotionEvent.obtain(e.getDownTime(), timeMillis,
        MotionEvent.ACTION_CANCEL, e.getX(), e.getY(),
        e.getMetaState());
    superDispatchTouchEvent(cancelEvent);
  }

  /**
   * Restarts the children's gesture with a fresh ACTION_DOWN at the last touch point, then a MOVE
   * shifted by to pixels, both stamped with the current uptime. It is called with -overHeight, so
   * the drag beyond the clamp reaches the content.
   */
  private void sendDownEvent(int to) {
    Logger.debug(LOG_TAG, "send down event: " + to);
    final MotionEvent last = lastMotionEvent;
    long timeMillis = SystemClock.uptimeMillis();
    MotionEvent downEvent = MotionEvent.obtain(last.getDownTime(), timeMillis,
        MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());

    MotionEvent originEvent = MotionEvent.obtain(last.getDownTime(), timeMillis,
        MotionEvent.ACTION_MOVE, last.getX(), last.getY() + to, last.getMetaState());
    superDispatchTouchEvent(downEvent);
    superDispatchTouchEvent(originEvent);
  }

  private int pendingOffset = 0;

  /**
   * Shifts the headers, and the content unless it is pinned, by offset pixels, then calls the
   * hooks in a fixed order: scroll listener, cancel to children, move start, move end, fake down,
   * attach, state update, then child scrolled. A zero offset does nothing.
   */
  private void applyScrollOffset(int offset, int overHeight) {
    if (offset == 0) {
      return;
    }
    if (scrollChangeListener != null) {
      int left = getLeft();
      // Reported like onScrollChanged: t is the negated top the content will have after the shift,
      // and oldt is its current negated top.
      scrollChangeListener.onOverScroll(this, left, -contentView.getTop() - offset, left, -contentView.getTop());
    }
    boolean down = indicator.isDragging();
    // once moved, cancel event will be sent to child
    if (down && !cancelSent && hasMoved) {
      cancelSent = true;
      sendCancelEvent();
    }

    if (indicator.wasAtTop()) {
      Logger.debug(LOG_TAG, "leave initiated position");

      if (null != scrollHandler) {
        scrollHandler.onHeaderMoveStart(this);
      }
    }

    if (indicator.isSettledAfterMove()) {
      // back to initiated position
      if (null != scrollHandler) {
        scrollHandler.onHeaderMoveEnd(this);
      }
    }

    if (indicator.isJustExpanded() && down) {
      // if user is still pressing the head, send a fake touch event to child
      sendDownEvent(-overHeight);
    }

    if (indicator.isJustCollapsed()) {
      if (null != scrollHandler) {
        scrollHandler.onHeaderAttach(this);
      }
    }

    // change the positions here
    if (mHeaderView != null) {
      // offsetTopAndBottom moves the views without a layout pass; a later layout recomputes the
      // same positions from the indicator's offset.
      mHeaderView.offsetTopAndBottom(offset);
    }

    if (secondHeaderView != null) {
      secondHeaderView.offsetTopAndBottom(offset);
    }

    if (!pinContent) {
      contentView.offsetTopAndBottom(offset);
      FrameLayout.LayoutParams bottomLp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
      // Collapsing by 50 px (offset -50) lowers the margin by 50, so the next measure makes the
      // content 50 px taller; the margin never goes below 0.
      bottomLp.bottomMargin += offset;
      if (bottomLp.bottomMargin < 0) {
        bottomLp.bottomMargin = 0;
      }
      contentView.setLayoutParams(bottomLp);
    }

    invalidate();

    if (null != scrollHandler) {
      scrollHandler.onStateUpdate(offset, down, indicator);
    }

    // Any drag beyond the clamp is passed on to the callback as a vertical child scroll.
    if (overHeight != 0) {
      if (null != scrollHandler) {
        scrollHandler.onChildScrolled(this, 0, overHeight, false, true);
      }
    }
  }

  public void setPinContent(boolean pinContent) {
    this.pinContent = pinContent;
  }

  /**
   * Replaces the header child. The old one is removed; the new one gets MATCH_PARENT by
   * WRAP_CONTENT params if it has none and is appended last. Passing the current header again does
   * nothing, and null just removes the old one.
   */
  public void setHeaderView(View header) {
    View mHeaderViewTemp = mHeaderView;
    if (this.mHeaderView != null && this.mHeaderView != header) {
      removeView(this.mHeaderView);
    }
    mHeaderView = header;
    if (mHeaderView != null && mHeaderViewTemp != header) {
      if (mHeaderView.getLayoutParams() == null) {
        mHeaderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      }
      addView(mHeaderView);
    }
  }

  private ScrollableHeaderCallback scrollHandler;

  public void setSecondHeaderView(View header) {
    View secondHeaderViewTemp = secondHeaderView;
    if (this.secondHeaderView != null && this.secondHeaderView != header) {
      removeView(this.secondHeaderView);
    }
    secondHeaderView = header;
    if (secondHeaderView != null && secondHeaderViewTemp != header) {
      if (secondHeaderView.getLayoutParams() == null) {
        secondHeaderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      }
      addView(secondHeaderView);
    }
  }

  public void setScrollHandler(ScrollableHeaderCallback handler) {
    scrollHandler = handler;
  }

  /**
   * One state object read by measure, layout and touch handling, and handed to the callback
   * through onStateUpdate.
   */
  HeaderScrollState indicator = new HeaderScrollState();

  public HeaderScrollState getIndicator() {
    return indicator;
  }

  public View getContentView() {
    return contentView;
  }

  public View getHeaderView() {
    return mHeaderView;
  }

  public View getSecondHeaderView() {
    return secondHeaderView;
  }

  /**
   * Driven by smoothScrollToOffset; a new touch and scrollToOffset cancel it.
   */
  private HeaderFlinger scroller = new HeaderFlinger(this);

  /**
   * Offset remembered when the headers are hidden and restored when they are shown.
   */
  private int savedOffset = 0;

  // show or hide the headerView
  public void setHeaderViewVisible(final boolean isVisible) {
    // adjust contentView position
    if (!pinContent){
      if (isVisible) {
        indicator.setCurrentOffset(savedOffset);
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentLayoutParams.bottomMargin = savedOffset + indicator.getHeaderHeight();
        contentView.setLayoutParams(contentLayoutParams);
      } else {
        savedOffset = indicator.getCurrentOffset();
        indicator.setCurrentOffset(-indicator.getHeaderHeight());
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentLayoutParams.bottomMargin = 0;
        contentView.setLayoutParams(contentLayoutParams);
      }
    }
  }

  private boolean videoFullscreen = false;
  private boolean fullscreen = false;
  private boolean kuaiBaoPage = false;

  public void setVideoFullscreen(boolean isFullscreen) {
    videoFullscreen = isFullscreen;
  }

  public boolean getIsVideoFullscreen() {
    return videoFullscreen;
  }
  
  public void setFullscreen(boolean flag){
	  fullscreen = flag;
  }
  
  public void setKuaiBaoPage(boolean flag){
	  kuaiBaoPage = flag;
  }
  
  public boolean getIsFullscreen() {
    return fullscreen;
  }

  public void smoothScrollToOffset(int offset) {
    scroller.scrollToPosition(offset, 300);
  }

  /**
   * Routes the difference through onScrollBy, so clamping and every callback apply just as for a
   * drag; in fullscreen or kuaiBaoPage mode nothing moves.
   */
  public void scrollToOffset(int to) {
    scroller.cancelScroll();
    int delta = to - indicator.getCurrentOffset();
    if (delta != 0) {
      onScrollBy(delta);
    }
  }

  /**
   * 0 means no deferred scroll is pending.
   */
  private int nextScrollTo;
  private boolean nextScrollSmooth;

  /**
   * Schedules a scroll to the given offset, done after the next layout pass.
   */
  public void setNextScrollToAfterLayout(int to, boolean smooth) {
    nextScrollTo = to;
    nextScrollSmooth = smooth;
  }

  private ScrollListener scrollChangeListener;

  public void setOnScrollChangedListener(ScrollListener listener) {
    scrollChangeListener = listener;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // The same listener also receives the header shifts reported by applyScrollOffset.
    if (scrollChangeListener != null) {
      scrollChangeListener.onOverScroll(this, l, t, oldl, oldt);
    }
  }

  /**
   * Last deltas passed to overScrollBy, handed to the listener when onOverScrolled reports a
   * clamp.
   */
  private int overScrollX;
  private int overScrollY;

  @Override
  protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                 int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    overScrollX = deltaX;
    overScrollY = deltaY;
    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
  }

  @Override
  protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    if (scrollChangeListener != null && (clampedX || clampedY)) {
      scrollChangeListener.onChildScrolled(this, overScrollX, overScrollY, clampedX, clampedY);
    }
  }

}
