/*
 * Toggles the panel on a click. It does nothing unless the panel is enabled and can slide. An
 * expanded or anchored panel collapses, and any other state opens it to the anchor, or to fully
 * expanded when no anchor is set.
 */
package com.uc.searchbox.camera.slidinguppanel;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {
    final SlidingUpPanelLayout panel;

    PanelToggleClickListener(final SlidingUpPanelLayout panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.isEnabled() && panel.canSlide()) {
            if (panel.mPanelState == SlidingUpPanelLayout.PanelState.EXPANDED || panel.mPanelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                // An anchor point below 1 means an intermediate stop exists, so the click opens
                // the panel there instead of fully.
                if (panel.mAnchorPoint < 1.0f) {
                    panel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                } else {
                    panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }
        }
    }
}
