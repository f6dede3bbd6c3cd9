/*
 * Takes recorder progress and applies it to the presenter. Elapsed seconds update the timer, and
 * the last ten seconds show a countdown. At 60 seconds recording ends, level reports pulse the
 * mic, and a too-short recording is thrown away with a toast.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.view.View;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.order.record.RecordProgressCallback;

class VoiceRecordCallback implements RecordProgressCallback {
    final VoiceOrderPresenter presenter;

    VoiceRecordCallback(VoiceOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRecordProgress(int action, int time) {
        // Stored for every action, not only 1001.
        presenter.recordedSeconds = time;

        switch (action) {
            case 1001:
                // Builds m:ss by hand, so it only holds for 0 to 60. Example: 7 gives 0:07, 42
                // gives 0:42, and 60 gives 1:00.
                if (time<10) {
                    presenter.voiceTimeTextView.setText("0:0" + time);
                }else {
                    if (time==60) {
                        presenter.voiceTimeTextView.setText("1:00");
                    }else {
                        presenter.voiceTimeTextView.setText("0:" + time);
                    }
                }
                // show the remaining time during the last ten seconds
                if (time>=50){
                    presenter.voiceTimeLeftTextView.setVisibility(View.VISIBLE);

                    // Example: at 52 the remainder is 8, shown as 0:08; at 50 it is 10, shown as
                    // 0:10.
                    if ((60-time)>=10){
                        presenter.voiceTimeLeftTextView.setText(String.format(presenter.timeLeftFormat, "0:"+(60-time)));
                    }else {
                        presenter.voiceTimeLeftTextView.setText(String.format(presenter.timeLeftFormat, "0:0" + (60 - time)));

                    }

                }
                // recording stops at 60 seconds
                if (time==60) {
                    // Stops the recorder and then shows the recorded layout, as a finger release
                    // would.
                    presenter.voiceRecorder.stopRecord();
                    presenter.resetRecordUi();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLevelChanged(int action, int level) {
        switch (action) {
            case 1005:
                // The level value is not used; each report gives one pulse sized for the screen
                // class.
                presenter.respireMic.pulse(presenter.smallScreen);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordTooShort() {
        // Does nothing while permission is denied.
        if (!presenter.permissionDenied) {
            presenter.notUsefulTimeShown = true;
            if (presenter.tipDialog!=null) {
                presenter.tipDialog.showToast(presenter.mActivity.getApplicationContext().getString(LifeServiceStringIds.send_order_record_not_userful_time));
            }
            // Aborts with resetMode true and returns to the idle layout, so the short clip cannot
            // be sent.
            presenter.finishRecording(true);
        }
    }
}
