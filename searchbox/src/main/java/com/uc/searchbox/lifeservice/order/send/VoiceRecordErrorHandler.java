/*
 * Handles recorder warnings and errors for the presenter. Playback completion returns to the
 * recorded layout. Warnings 1001 and 1006 mark permission as denied and reset to idle. Errors
 * either abort the recorder or finish the recording with the views reset.
 */
package com.uc.searchbox.lifeservice.order.send;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.order.record.RecordErrorCallback;

class VoiceRecordErrorHandler implements RecordErrorCallback {
    final VoiceOrderPresenter presenter;

    VoiceRecordErrorHandler(VoiceOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPlayCompleted() {
        presenter.resetRecordUi();
    }

    @Override
    public void onRecordWarning(int errCode, int what, int extra, String errMsg) {
        if (errCode== 1001){
            presenter.permissionDenied = true;
            presenter.resetVoiceViews();
        }else if (errCode== 1006){
                if (!presenter.permissionDenied) {
                    if (presenter.tipDialog!=null) {
                        presenter.errorCount++;
                        // Example: the first 1006 warning raises errorCount to 1 and shows the
                        // toast, unless a too-short toast was shown. Later warnings reach 2 or
                        // more and stay silent.
                        if (presenter.errorCount<2&& !presenter.notUsefulTimeShown) {
                            presenter.tipDialog.showToast(presenter.mActivity.getString(LifeServiceStringIds.send_order_record_permisson_error));
                        }
                    }

                }
            // Set after the toast check, so the first warning still sees the flag as false.
            presenter.permissionDenied = true;
            presenter.resetVoiceViews();
        }
    }

    @Override
    public void onRecordError(int errCode, int what, int extra, String errMsg) {
        if (errCode== 1001){
            // Errors 1001 and 1006 clear the flag and abort with resetMode false, leaving the
            // views as they are. Errors 1002 and 1004 also reset the views through
            // finishRecording.
            presenter.permissionDenied = false;
            if (presenter.voiceRecorder!=null){
                presenter.voiceRecorder.abort(false);
            }
        }else if (errCode== 1002){
            presenter.finishRecording(false);
        }else if (errCode== 1004){
            presenter.finishRecording(false);
        }else if (errCode== 1006){
            presenter.permissionDenied = false;
            if (presenter.voiceRecorder!=null){
                presenter.voiceRecorder.abort(false);
            }
        }
    }
}
