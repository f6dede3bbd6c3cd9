package com.uc.searchbox.camera.slidinguppanel;

import android.view.View;

/**
 * Receives panel movement. PanelDragCallback sends the state callbacks once a drag goes idle,
 * passing the slideable view. Collapsed, expanded and anchored fire only on a state change, and
 * hidden fires every time.
 */
public interface PanelSlideListener {
    /**
     * Called when the panel is being dragged.
     * @param panel The child view that was moved
     * @param slideOffset The new offset of this sliding panel
     */
    public void onPanelSlide(View panel, float slideOffset);

    /**
     * Called when a sliding panel becomes collapsed.
     *
     * @param panel The child view that was slid to the collapsed position
     */
    public void onPanelCollapsed(View panel);

    /**
     * Called when a sliding panel becomes expanded.
     *
     * @param panel The child view that was slid to the expanded position
     */
    public void onPanelExpanded(View panel);

    /**
     * Called when a sliding panel becomes anchored.
     * @param panel The child view that was slid to an anchored position
     */
    public void onPanelAnchored(View panel);

    /**
     * Called when a sliding panel becomes hidden.
     * @param panel The child view that was slid to a hidden position
     */
    public void onPanelHidden(View panel);
}
