/*
 * Turns a web view download request into a confirmation dialog held in fragment.dialog. A dialog
 * still showing is dismissed first, so the fragment has only one at a time. The message gives the
 * file name taken from the URL and its size, or the unknown label when no size is known. When
 * wifi-only downloading is on and the network is not wifi, a smaller gray warning is added and the
 * confirm button uses SpannedDownloadConfirmListener. Otherwise the message is plain and the
 * button uses PlainDownloadConfirmListener.
 */
package com.uc.searchbox.browser;

import android.net.ConnectivityManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.views.nightmode.NightDialog;
import com.uc.webview.export.DownloadListener;

class DownloadStartListener implements DownloadListener {
    final WebBrowserFragment fragment;

    DownloadStartListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (fragment.dialog != null && fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        }

        // True when the user allows downloads only on wifi. On its own it does not bring up the
        // warning; the network must also be something other than wifi.
        boolean showDialog = CorePrefs.isOnlyWifiDownload(fragment.getActivity().getApplicationContext());

        // Example: on mobile data with the preference on, this branch runs. On wifi, or with the
        // preference off, the plain branch below runs, even on mobile data.
        if (NetworkUtil.getNetworkType(fragment.getActivity()) != ConnectivityManager.TYPE_WIFI && showDialog) {
            fragment.dialog = new NightDialog(fragment.getActivity());
            fragment.dialog.setTitle(R.string.download_file_hint);

            fragment.dialog.showMessageView();
            String message = "";
            message += StringUtils.getUrlFileName(url) + "\n\n";
            // A length of 0 or less is shown with the unknown label instead of a formatted size.
            if (contentLength > 0) {
                String size = StringUtils.formatSize(contentLength);
                message += String.format(fragment.getString(R.string.download_file_size), size);
            } else {
                message += String.format(fragment.getString(R.string.download_file_size), fragment.getString(R.string.unknown));
            }

            message += "\n\n";
            String message2 = fragment.getString(R.string.no_wifi_hint);
            SpannableStringBuilder style = new SpannableStringBuilder(message + message2);
            // The span bounds cover only message2. For example, a 30-character message and a
            // 12-character hint give spans from 30 to 42, so the file name and size keep the
            // normal style.
            int startIdx = message.length();
            int endIdx = message.length() + message2.length();
            style.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.dark_gray)), startIdx, endIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(fragment.getResources().getDimensionPixelSize(R.dimen.text_summary_size)), startIdx, endIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            fragment.dialog.setMessage(style);
            fragment.dialog.setPositiveButton(R.string.continue_download, new SpannedDownloadConfirmListener(this, url, userAgent, contentDisposition, mimeType, contentLength));
            fragment.dialog.setCancelButton(R.string.cancel, null);
            fragment.dialog.show();
        } else {
            fragment.dialog = new NightDialog(fragment.getActivity());
            fragment.dialog.setTitle(R.string.download_file_hint);

            String message = "";
            message += StringUtils.getUrlFileName(url) + "\n\n";
            if (contentLength > 0) {
                String size = StringUtils.formatSize(contentLength);
                message += String.format(fragment.getString(R.string.download_file_size), size);
            } else {
                message += String.format(fragment.getString(R.string.download_file_size), fragment.getString(R.string.unknown));
            }

            fragment.dialog.setMessage(message);
            fragment.dialog.setPositiveButton(R.string.continue_download, new PlainDownloadConfirmListener(this, url, userAgent, contentDisposition, mimeType, contentLength));
            fragment.dialog.setCancelButton(R.string.cancel, null);
            fragment.dialog.show();
        }
    }
}
