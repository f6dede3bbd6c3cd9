/*
 * Responds to a web view's download request by showing a confirmation dialog on the fragment. Any
 * dialog already showing is dismissed first. Then one of two dialogs is built from the Wi-Fi-only
 * preference and the network type. Both dialogs show the file name and size. The second also
 * appends a styled hint about the network. Confirming passes the captured request to the
 * fragment's startDownload through one of two click listeners.
 */
package com.uc.searchbox.camera.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.webview.export.DownloadListener;

class DownloadStartListener implements DownloadListener {

    final XuebajunFragment fragment;

    DownloadStartListener(final XuebajunFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype,
                                final long contentLength) {
        // Only a showing dialog is dismissed and cleared. A non-null dialog that is not showing is
        // simply replaced by the new one below.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }

        // True when the preference limits downloads to Wi-Fi only. Despite the variable name, it
        // holds the preference, not the network state.
        boolean isNoWifi = CorePrefs.isOnlyWifiDownload(fragment.getActivity().getApplicationContext());

        // The plain prompt is used when the network type is 1 or the Wi-Fi-only preference is off.
        // Otherwise the prompt with the appended hint is built.
        if (NetworkUtil.getNetworkType(fragment.getActivity()) == 1 || !isNoWifi) {
            fragment.loadingDialog = new CommonDialog(fragment.getActivity());
            fragment.loadingDialog.setTitle(R.string.download_file_hint);
            final String fileName = StringUtils.getUrlFileName(url);
            String text = fileName + "\n\n";

            // A length of 0 or below, which is how an unreported size arrives here, shows the
            // localized "unknown" string in the size line instead of a formatted size.
            if (contentLength > 0) {
                String size = StringUtils.formatSize(contentLength);
                text += String.format(fragment.getString(R.string.download_file_size), size);
            } else {
                text += String.format(fragment.getString(R.string.download_file_size), fragment.getString(R.string.unknown));
            }

            fragment.loadingDialog.setMessage(text);
            // Each dialog gets a new listener carrying this request's arguments, so a later
            // request cannot change what an earlier dialog downloads.
            fragment.loadingDialog.setPositiveButton(R.string.continue_download, new ContinueDownloadClickListener(this, url, userAgent, contentDisposition, mimetype, contentLength));
            fragment.loadingDialog.setCancelButton(R.string.cancel, null);
            fragment.loadingDialog.show();
        } else {
            fragment.loadingDialog = new CommonDialog(fragment.getActivity());
            fragment.loadingDialog.setTitle(R.string.download_file_hint);
            final String fileName = StringUtils.getUrlFileName(url);

            String text = fileName + "\n\n";
            if (contentLength > 0) {
                String size = StringUtils.formatSize(contentLength);
                text += String.format(fragment.getString(R.string.download_file_size), size);
            } else {
                text += String.format(fragment.getString(R.string.download_file_size), fragment.getString(R.string.unknown));
            }
            // The blank line separates the size line from the hint, which is appended last so that
            // its range can be found from the end of the text.
            text += "\n\n";
            final String noWifiStr = fragment.getString(R.string.no_wifi_hint);
            text += noWifiStr;

            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

            // The hint is the tail of the text. For example, a 30-character text ending in a
            // 9-character hint gives start 21 and end 30, so the spans cover only the hint.
            int start = text.length() - noWifiStr.length();
            int end = text.length();

            ForegroundColorSpan span = new ForegroundColorSpan(fragment.getResources().getColor(R.color.dark_gray));
            // Colour and size spans are set on the same range, so the hint appears dark gray in
            // the summary text size while the rest of the message keeps the dialog's default
            // style.
            spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(fragment.getResources().getDimensionPixelSize(R.dimen.text_summary_size));
            spannableString.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            fragment.loadingDialog.setMessage(spannableString);
            fragment.loadingDialog.setPositiveButton(R.string.continue_download, new NoWifiContinueClickListener(this, url, userAgent, contentDisposition, mimetype, contentLength));
            fragment.loadingDialog.setCancelButton(R.string.cancel, null);
            fragment.loadingDialog.show();
        }
    }
}
