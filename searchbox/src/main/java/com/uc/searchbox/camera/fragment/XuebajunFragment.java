/*
 * Hosts a CommonWebView loaded with a fixed site and turns its downloads into download-manager
 * tasks. The downloadListener field is set on the WebView in onCreateView and removed in
 * onDestroyView. startDownload builds a DownloadItem for the system download service, saved under
 * the shared download directory, then logs a stats event and optionally shows a toast.
 */
package com.uc.searchbox.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.StoragePaths;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager.DownloadServiceType;
import com.uc.searchbox.webkit.CommonWebView;
import com.uc.webview.export.DownloadListener;

public class XuebajunFragment extends BaseFragment {

    CommonDialog loadingDialog;
    private CommonWebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.camera_xuebajun_fragment, container, false);
        mWebView = (CommonWebView) view.findViewById(R.id.xuebajun_webview);
        mWebView.loadUrl("http://www.xueba100.com");
        mWebView.setDownloadListener(downloadListener);
        
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mWebView != null) {
            mWebView.setDownloadListener(null);
            mWebView = null;
        }
    }

    /**
     * As a field initializer, it is created when the fragment is constructed, so it already exists
     * when onCreateView attaches it.
     */
    public DownloadListener downloadListener = new DownloadStartListener(this);

    /**
     * The item takes its URL, MIME type, size and file type from the caller. getActivity must be
     * non-null here, while the stats event and toast use the application context.
     */
    final void startDownload(String url, String userAgent, String contentDisposition, String mimetype,
                             long contentLength, int fileType, boolean showToast) {
        DownloadItem item = new DownloadItem();
        item.contentLength = contentLength;
        item.url = url;
        item.mimeType = mimetype;
        item.savePath = StoragePaths.downloadDir;
        item.fileType = fileType;
        DownloadManagerFactory.getManager(DownloadServiceType.SERVICE_SYSTEM, getActivity()
                .getApplicationContext()).addTask(item);

        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "Click_Download", "开始下载");

        if (showToast) {
            showDownloadToast();
        }
    }

    /**
     * Picks the toast text from the system download manager's state: with tasks running it shows
     * the added-to-queue text, otherwise the download-started text.
     */
    private void showDownloadToast() {

        if (DownloadManagerFactory.getManager(DownloadServiceType.SERVICE_SYSTEM, AppState.getAppContext())
                .hasRunningTasks()) {
            ToastUtils.makeToast(AppState.getAppContext(),
                                 AppState.getAppContext().getString(R.string.added_queue), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.makeToast(AppState.getAppContext(),
                                 AppState.getAppContext().getString(R.string.camera_image_xuebajun_download_start),
                                 Toast.LENGTH_SHORT);
        }
    }
}
