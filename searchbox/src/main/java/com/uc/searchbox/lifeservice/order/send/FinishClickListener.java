/*
 * Click handler for the retry button. It aborts the recorder with resetMode true and returns the
 * voice views to their idle layout.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final VoiceOrderPresenter presenter;

    FinishClickListener(VoiceOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.finishRecording(true);
    }
}
