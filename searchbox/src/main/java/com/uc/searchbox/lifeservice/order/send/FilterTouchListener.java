/*
 * Routes touches on the order form's two input-mode switches to the controller. Only ACTION_DOWN
 * acts: a press on the voice view selects voice input, and a press on the soft-input view selects
 * text input.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.view.MotionEvent;
import android.view.View;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;

class FilterTouchListener implements View.OnTouchListener {
    final SendOrderController controller;

    FilterTouchListener(SendOrderController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == LifeServiceViewIds.filter_voice) {
                controller.switchToVoice();
            } else if (v.getId() == LifeServiceViewIds.filter_softinput) {
                // The 102 is passed on to the filter view's selection. The controller's own
                // inputMode field is set to 1 whatever value arrives here.
                controller.switchToTextInput(102);
            }
        }
        // Returning true consumes every event on both views, including moves and ups, so neither
        // view gets default touch or click handling.
        return true;
    }
}
