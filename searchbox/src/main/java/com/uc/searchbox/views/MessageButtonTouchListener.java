/*
 * Turns press-and-hold on the message button into a speech session. A down event resets any
 * callback, restarts the speech controller and pops up the pressed overlay. Up or cancel hides the
 * overlay and stops the controller, and each move updates cancel mode.
 */
package com.uc.searchbox.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;

class MessageButtonTouchListener implements View.OnTouchListener {
	final MainActivityMessageBtn button;

	MessageButtonTouchListener(MainActivityMessageBtn button) {
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (button.messageCallback != null) {
				button.messageCallback.resetSpeech();
			}
			button.speechController.initialize();
			button.speechController.setText("");
			button.speechController.startDelayed(500L);
			button.pressedView.setVisibility(View.VISIBLE);

			// Pivot type 1 is Animation.RELATIVE_TO_SELF, so the overlay grows from zero to full
			// size around its own centre over 250 ms.
			ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
			scale.setDuration(250);
			button.pressedView.startAnimation(scale);

		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {

			button.pressedView.clearAnimation();
			button.pressedView.setVisibility(View.GONE);
			button.speechController.stopDelayed(300L);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// true while the finger is dragged above the button
			button.speechController.setCancelMode(ev.getY() < 0.0f);
		}
		// Every event is consumed, including down, so the move, up and cancel events that follow
		// keep arriving here.
		return true;
	}
}
