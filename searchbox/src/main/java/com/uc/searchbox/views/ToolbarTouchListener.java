/*
 * Drives a press-and-hold voice query from raw touch events on the search button, starting the
 * toolbar's shared speechRecognizer on down, stopping it on up or cancel, and tracking a cancel
 * gesture on move.
 */
package com.uc.searchbox.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holding the toolbar's search button speaks a query, as the home screen's message button does.
 */
class ToolbarTouchListener implements View.OnTouchListener {
    final WebBrowserToolbar toolbar;

    ToolbarTouchListener(WebBrowserToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            toolbar.speechRecognizer.initialize();
            toolbar.speechRecognizer.setText("");
            toolbar.speechRecognizer.startDelayed(500L);
            toolbar.searchButton.setVisibility(View.VISIBLE);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            toolbar.searchButton.setVisibility(View.INVISIBLE);
            toolbar.speechRecognizer.stopDelayed(300L);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging above the button's top edge, where y is negative in view coordinates, turns
            // cancel mode on; moving back down turns it off.
            toolbar.speechRecognizer.setCancelMode(ev.getY() < 0.0f);
        }
        return true;
    }
}
