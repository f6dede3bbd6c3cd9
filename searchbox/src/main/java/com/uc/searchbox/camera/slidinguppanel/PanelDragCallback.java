/*
 * Drag-helper callback for the sliding panel. It limits dragging to the slideable view and follows
 * its position, redrawing on each move. On release it picks a settle target from velocity or
 * offset. Once settled, it turns the final offset into a panel state and notifies listeners. It
 * reads and writes the panel's fields directly, such as mSlideOffset and mPanelState, so the panel
 * and this callback share that state.
 */
package com.uc.searchbox.camera.slidinguppanel;

import android.view.View;

class PanelDragCallback extends DragCallback {

    final SlidingUpPanelLayout panel;

    PanelDragCallback(final SlidingUpPanelLayout panel) {
        this.panel = panel;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the slideable child can be dragged. Touches on other children are not captured.
        return child == panel.mSlideableView;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // Acts only when the helper itself reports state 0, the value DragStateResetRunnable also
        // sets. The state argument is not read.
        if (panel.mDragHelper.getViewDragState() == 0) {
            // The offset is recomputed from the view's settled top rather than trusting the last
            // drag update.
            panel.mSlideOffset = panel.computeSlideOffset(panel.mSlideableView.getTop());
            panel.updateObscuredViewVisibility();

            // Offset 1 maps to expanded, 0 to collapsed, below 0 to hidden, and any other value to
            // anchored. Each state except hidden is dispatched only when it differs from the
            // current one.
            if (panel.mSlideOffset == 1) {
                if (panel.mPanelState != SlidingUpPanelLayout.PanelState.EXPANDED) {
                    panel.prepareDragStateChange();
                    panel.mPanelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                    panel.dispatchPanelExpanded(panel.mSlideableView);
                }
            } else if (panel.mSlideOffset == 0) {
                if (panel.mPanelState != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    panel.mPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                    panel.dispatchPanelCollapsed(panel.mSlideableView);
                }
            } else if (panel.mSlideOffset < 0) {
                // Unlike the other branches, this one does not compare with the current state, so
                // every settle below 0 makes the view invisible and dispatches hidden again.
                panel.mPanelState = SlidingUpPanelLayout.PanelState.HIDDEN;
                panel.mSlideableView.setVisibility(View.INVISIBLE);
                panel.dispatchPanelHidden(panel.mSlideableView);
            } else if (panel.mPanelState != SlidingUpPanelLayout.PanelState.ANCHORED) {
                panel.prepareDragStateChange();
                panel.mPanelState = SlidingUpPanelLayout.PanelState.ANCHORED;
                panel.dispatchPanelAnchored(panel.mSlideableView);
            }
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        // Make all child views visible
        panel.setAllChildrenVisible();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        panel.onPanelDragged(top);
        panel.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // The velocity is flipped for the sliding direction below, so a positive value always
        // means toward expanded.
        int target = 0;

        // Modify y velocity to take into account slideable direction
        yvel = panel.mIsSlidingUp ? -yvel : yvel;

        if (yvel > 0) {
            // Expand the view
            target = panel.computeTopForOffset(1);
        } else if (yvel < 0) {
            // Collapse the view
            target = panel.computeTopForOffset(0);
        } else if (panel.mAnchorPoint != 1 && panel.mSlideOffset >= (1.f + panel.mAnchorPoint) / 2) {
            target = panel.computeTopForOffset(1);
        } else if (panel.mAnchorPoint == 1 && panel.mSlideOffset >= .5f) {
            target = panel.computeTopForOffset(1);
        } else if (panel.mAnchorPoint != 1 && panel.mSlideOffset >= panel.mAnchorPoint) {
            target = panel.computeTopForOffset(panel.mAnchorPoint);
        } else if (panel.mAnchorPoint != 1 && panel.mSlideOffset >= panel.mAnchorPoint / 2) {
            target = panel.computeTopForOffset(panel.mAnchorPoint);
        } else {
            target = panel.computeTopForOffset(0);
        }

        // The settle keeps the current left edge and only moves vertically. The invalidate starts
        // the redraws that carry the animation.
        panel.mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
        panel.invalidate();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // The whole slide range is reported as draggable, so the helper allows vertical drags
        // across it.
        return panel.mSlideRange;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // The two end positions bound every drag, so a drag can never reach a hidden offset below
        // 0.
        final int collapsedTop = panel.computeTopForOffset(0.f);
        final int expandedTop = panel.computeTopForOffset(1.0f);
        if (panel.mIsSlidingUp) {
            // Sliding up, the expanded top is the smaller value. With expandedTop 100 and
            // collapsedTop 600, top 50 clamps to 100 and top 700 clamps to 600.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        } else {
            return Math.min(Math.max(top, collapsedTop), expandedTop);
        }
    }
}
