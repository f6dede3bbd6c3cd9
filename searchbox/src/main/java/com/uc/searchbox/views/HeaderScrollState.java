/*
 * Tracks a scrollable header's drag gesture and vertical offset. onPress records the down point,
 * and onDragTo passes the change since the previous point to onMove, which stores it as the scroll
 * delta with Y divided by moveRatio; subclasses may override onMove and onOffsetChanged.
 * setCurrentOffset keeps the previous offset, so the predicates can detect transitions. They treat
 * 0 and -headerHeight as the two ends of the header's travel.
 */
package com.uc.searchbox.views;

import android.graphics.PointF;

public class HeaderScrollState {
	/**
	 * headerHeight scaled by dampRatio, recomputed on every setHeaderHeight; with the default
	 * ratio 1.0 it equals the height.
	 */
	protected int headerRange = 0;
	
	private PointF lastPoint = new PointF();
    private int currentOffset = 0;
    private int lastOffset = 0;
    private PointF downPoint = new PointF();
    private float dampRatio, moveRatio;
    private float scrollDeltaX;
    private float scrollDeltaY;
    private boolean dragging = false;
    private int headerHeight;
    private int stickyOffset;
    private int activePointerId = -1;

    public HeaderScrollState() {
    	this.dampRatio = 1.0f;
    	this.moveRatio = 1.0f;
    }
    
    public boolean isDragging() {
		return dragging;
	}
    
    public void onRelease() {
    	dragging = false;
    }
    
    protected void onMove(float x, float y, float totalDeltaX, float totalDeltaY) {
    	// Only Y is divided by moveRatio; with the default 1.0 a 12px finger move gives a delta of
    	// 12.
    	setScrollDelta(totalDeltaX, totalDeltaY / moveRatio);
    }
    
    public void onPress(float x, float y) {
    	dragging = true;
    	downPoint.set(x, y);
    	lastPoint.set(x, y);
    }
    
    public final void onDragTo(float x, float y) {
    	// Deltas are relative to the previous drag point, not the down point: from 100, moves to
    	// 110 and then 125 give 10 and then 15.
    	onMove(x, y, x - lastPoint.x, y - lastPoint.y);
    	lastPoint.set(x, y);
    }

	protected void setScrollDelta(float deltaX, float deltaY) {
		scrollDeltaX = deltaX;
		scrollDeltaY = deltaY;
	}
	
	public float getScrollDeltaX() {
		return scrollDeltaX;
	}
	
	public float getScrollDeltaY() {
		return scrollDeltaY;
	}

	public int getLastOffset() {
		return lastOffset;
	}

	public int getCurrentOffset() {
		return currentOffset;
	}
	
	public float getDragDistance() {
		// Total vertical travel since onPress; positive when the finger has moved down the screen.
		return lastPoint.y - downPoint.y;
	}

	public final void setCurrentOffset(int currentOffset) {
		// The old value must be saved before it is overwritten, or the transition checks would
		// compare the new offset with itself.
		this.lastOffset = this.currentOffset;
		this.currentOffset = currentOffset;
		onOffsetChanged(currentOffset, lastOffset);
	}
	
	protected void onOffsetChanged(int currentOffset, int lastOffset) {
	}

	public int getHeaderHeight() {
		return headerHeight;
	}
	
	public void setStickyOffset(int sticky) {
		this.stickyOffset = sticky;
	}
	
	public void setHeaderHeight(int height) {
		this.headerHeight = height;
		updateHeaderRange();
	}
	
	protected void updateHeaderRange() {
    	headerRange = (int) (dampRatio * headerHeight);
    }
	
	/**
	 * Both ends are excluded: with height 100, offsets -1 through -99 count, but 0 and -100 do
	 * not.
	 */
	public boolean isPartiallyScrolled() {
		//不包含currentOffset等于0的状态
		return currentOffset < 0 && currentOffset > -headerHeight;
	}
	
	public boolean wasAtTop() {
		return lastOffset == 0 && isPartiallyScrolled();
	}
	
	public boolean isSettledAfterMove() {
		return lastOffset != 0 && isAtTop();
	}
	
	public boolean isJustCollapsed() {
		// True only when the previous offset was at -headerHeight and the new one has moved above
		// it.
		return lastOffset == -headerHeight && currentOffset > -headerHeight;
	}
	
	public boolean isJustExpanded() {
		// True when the offset has just reached -headerHeight from any other value.
		return lastOffset != -headerHeight && isFullyCollapsed();
	}
	
	public boolean isBeyondSticky() {
		// With stickyOffset 30, any offset at or below -30 qualifies.
		return currentOffset <= 0 - stickyOffset;
	}
	
	public boolean isFullyCollapsed() {
		return currentOffset == 0 - headerHeight;
	}
	
	public boolean isAtTop() {
		return currentOffset == 0;
	}
	
	public boolean isOffsetAt(int offset) {
		return currentOffset == offset;
	}
	
	public boolean isBelowHeader(int delta) {
		// Tests a candidate offset, e.g. -120 is past a 100px header.
		return -headerHeight > delta;
	}
	
	public boolean isAboveTop(int delta) {
		return delta > 0;
	}
}
