/*
 * Builds the browser page's "more" menu from a layout with refresh, settings, download, share and
 * copy entries, routes every entry's click through onClick, and shows a badge on the download
 * entry when DownloadStateUtils reports one. The host supplies the page through setWebBrowser and
 * the hosting popup through setPopup. Refresh, share and copy clicks call the fragment, so
 * setWebBrowser must come before them. Each click that reaches the end of onClick dismisses the
 * popup if it is showing, and detaching from the window drops both references.
 */
package com.uc.searchbox.search.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.uc.searchbox.baselib.stat.StatisticsHelper;
import com.uc.searchbox.baselib.util.ClipboardUtils;
import com.uc.searchbox.baselib.util.ContextUtils;
import com.uc.searchbox.baselib.util.NetworkUtils;
import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.ShareManager$Type;
import com.uc.searchbox.commonui.share.log.ShareLogHelper$LunchPlatform;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.commonui.share.model.ShareModelFactory;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.activities.TitleBarFragmentActivity;
import com.uc.searchbox.search.download.DownloadFragment;
import com.uc.searchbox.search.helper.DownloadStateUtils;
import com.uc.searchbox.search.settings.fragment.SettingFragment;

public class BrowserMenuView extends LinearLayout implements View.OnClickListener {

	private WebBrowserFragment webBrowserFragment;
	private PopupWindow popupWindow;
	private View downloadNotifyView;
	
	public BrowserMenuView(Context context) {
		super(context);
		setupViews(context);
	}
	
	public BrowserMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Releases the fragment and popup when the view leaves the window; if the view is attached
		// again, setWebBrowser and setPopup must be called again before clicks that use them.
		popupWindow = null;
		webBrowserFragment = null;
		super.onDetachedFromWindow();
	}
	
	private void setupViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.browser_more_menu_layout, this, true);
		
        findViewById(R.id.refresh_layout).setOnClickListener(this);
		findViewById(R.id.setting_layout).setOnClickListener(this);
		findViewById(R.id.download_layout).setOnClickListener(this);
		
		findViewById(R.id.share_layout).setOnClickListener(this);
		// Below API 11 (Honeycomb) the copy entry is hidden and gets no listener, so the copy
		// branch in onClick can only run on API 11 and later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			findViewById(R.id.copy_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.copy_layout).setOnClickListener(this);
		}
		
		downloadNotifyView = findViewById(R.id.download_notify);
		// The badge is set only here at inflation; callers must call refreshDownloadNotify again
		// to update it after the download state changes.
		refreshDownloadNotify();
	}
	
	public void setWebBrowser(WebBrowserFragment fragment) {
		
		webBrowserFragment = fragment;
	}
	
    public void setPopup(PopupWindow popup) {
		
    	popupWindow = popup;
	}
	
	public void refreshDownloadNotify() {
		
		// Asks with the application context, so the answer does not depend on which activity hosts
		// the menu.
		if (DownloadStateUtils.shouldShowDownloadNotify(getContext().getApplicationContext())) {
			downloadNotifyView.setVisibility(View.VISIBLE);
		} else {
			downloadNotifyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		
		final int id = v.getId();
		
		// Dispatches on the clicked view's id; every branch except share also records a statistics
		// event.
		if (id == R.id.refresh_layout) {
			
			StatisticsHelper.onEvent(getContext(), "Click_Menu_Refresh");
			
			webBrowserFragment.refresh();
		
		} else if (id == R.id.setting_layout) {
			// 设置
			StatisticsHelper.onEventWithLabel(getContext(), "View_Set", "浏览页");
			
			Intent intent = TitleBarFragmentActivity.createIntent(getContext(), 
					getContext().getString(R.string.setting), 
					null,
					SettingFragment.class);
			getContext().startActivity(intent);
			
		} else if (id == R.id.download_layout) {
			// 下载管理
			StatisticsHelper.onEventWithLabel(getContext(), "View_Download", "浏览页");
			
			// Clears the download notification before the download page opens.
			ContextUtils.clearDownloadNotify(getContext());
			
			Intent intent = TitleBarFragmentActivity.createIntent(getContext(), 
					getContext().getString(R.string.download_management), 
					null,
					DownloadFragment.class);
			getContext().startActivity(intent);
			
		} else if (id == R.id.share_layout) {
			// 分享
			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				ToastUtils.showToast(v.getContext(), getContext().getResources().getString(R.string.url_share_error_toast), Toast.LENGTH_LONG);
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				return;
			}
			if(webBrowserFragment.isErrorPage()){
				ToastUtils.showToast(v.getContext(), getContext().getResources().getString(R.string.url_share_page_error_toast), Toast.LENGTH_LONG);
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				return;
			}
			String shareTitle = webBrowserFragment.getWebView().getTitle();
			// An empty or null page title falls back to a default string, and that title is also
			// formatted into the summary template.
			if(TextUtils.isEmpty(shareTitle)){
				shareTitle = getContext().getResources().getString(R.string.url_share_default_title);
			}
			String shareSummary = String.format(getContext().getResources().getString(R.string.url_share_summary), shareTitle);
			String shareURL = webBrowserFragment.getWebView().getUrl();
			OriginalShareModel shareModel = null;
			Bitmap shareThumb = webBrowserFragment.getPageThumbnail();
			// With a page thumbnail the share model carries the bitmap; otherwise it is built
			// through the image-path factory with no path given.
			if(shareThumb != null){
				shareModel = ShareModelFactory.createWithBitmap(ShareManager$Type.WEB_PAGE, shareTitle, shareSummary, shareURL, shareThumb);
			}else{
				shareModel = ShareModelFactory.createWithImagePath(ShareManager$Type.WEB_PAGE, shareTitle, shareSummary, shareURL, "");
			}
			ShareActivity.start(webBrowserFragment.getActivity(), shareModel, ShareLogHelper$LunchPlatform.WEBSITE);
			
		} else if (id == R.id.copy_layout) {
			// 复制
			StatisticsHelper.onEvent(v.getContext(), "Click_Copy");
			
			ClipboardUtils.copyText(webBrowserFragment.getWebView().getUrl());
			Toast.makeText(getContext(), 
					getResources().getString(R.string.copy_url_success_toast), 
					Toast.LENGTH_SHORT).show();
		}
		
		// Shared exit for every branch that does not return early: close the menu popup if it is
		// still showing.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
}
