/*
 * Copy action for the scan result: reads the fragment's scanText view at click time, copies
 * non-empty text to the clipboard with a success toast, then reports a click statistic.
 */
package com.uc.searchbox.camera.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.ClipboardUtils;

class CopyTextClickListener implements View.OnClickListener {


    final ScanResultFragment fragment;

    CopyTextClickListener(ScanResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String text = fragment.scanText.getText().toString();
        // Empty text skips both the copy and the toast, but the statistic below is still reported
        // on every click.
        if (!TextUtils.isEmpty(text)) {
            ClipboardUtils.copyToClipboard(text);
            Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.camera_copy_success), Toast.LENGTH_SHORT).show();
        }
        StatsReportHelper.onEvent(v.getContext(), "Click_Pic_Copy");

    }
}
