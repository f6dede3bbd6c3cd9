/*
 * Abstract WebViewClient base that keeps a WeiboAuthCallback in a protected field for subclasses.
 */
package com.uc.searchbox.commonui.share.sina;

import android.webkit.WebViewClient;

abstract class WeiboWebViewClient extends WebViewClient{
	protected WeiboAuthCallback listener;
	
	public void setListener(WeiboAuthCallback listener) {
		this.listener = listener;
	}
}
