/*
 * Shows a web page whose URL and optional title come from the launching intent, in a WebView built
 * in code and placed in the layout's container. The title bar's right button reloads the page and
 * its back button calls onBackPressed. The progress bar shows on each progress change and hides
 * when a page finishes. Links with a scheme other than http, https or file go to the system
 * through ACTION_VIEW, and this activity then closes. The protected hooks let subclasses change
 * settings, clients and URL handling.
 */
package com.ali.user.mobile.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUTitleBar;

/**
 * Wap页面
 */
public class HtmlActivity extends Activity {
    protected RelativeLayout mAPRelativeLayout;
    protected WebView webView;
    protected AUTitleBar mTitleBar;
    protected ProgressBar mProgressBar;
    
    /**
     * Intent extra keys for the page URL and the title; they are public and not final.
     */
    public static String URL = "url";
    public static String TITLE = "title";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.htmlwapactivity);
        
        // WebView 容器
        mAPRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_webview);
        
        //标题部分
        mTitleBar = (AUTitleBar) findViewById(R.id.title_bar);
        Intent intent = getIntent();
        if(intent != null) {
            String title = intent.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(title)) {
                mTitleBar.setTitleText(title);
            }
        }
        
        mTitleBar.setVisibility(View.VISIBLE);
        
        mTitleBar.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // webView is null after onDestroy, so a late click does nothing.
                if(webView != null){
                    webView.reload();
                }
            }
        });
        
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
        // 设置 WebView properties
        webView = new WebView(this) {
            @Override
            public void draw(Canvas canvas) {
                try {
                    super.draw(canvas);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            @Override
            public void dispatchDraw(Canvas canvas) {
                try {
                    super.dispatchDraw(canvas);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        
        LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        
        // Must run after webView and mProgressBar are assigned, because it adds the view and
        // installs clients that use the progress bar. Loading the URL afterwards lets those
        // clients see the first load.
        initWebView();
        
        webView.loadUrl(getIntent().getStringExtra(URL));
        
        mTitleBar.setBackButtonListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    // 注册 WebChromeClient
    protected void setWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            // Every progress update makes the bar visible again; onPageFinished hides it.
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            }
        });
    }
    
    
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        // The WebView is added to the container here rather than in onCreate, so a subclass
        // overriding this method takes over that step too.
        mAPRelativeLayout.addView(webView);
        
        // hidden webview scroll bar
        webView.setVerticalScrollBarEnabled(false);
        
        WebSettings settings = webView.getSettings();
        
        //webview不可缩放
        settings.setSupportZoom(false);
        
        //禁止webview保存密码
        settings.setSavePassword(false);
        
        settings.setDefaultTextEncodingName("utf-8");
        // webView支持JavaScript
        settings.setJavaScriptEnabled(true);
        
        // register shouldOverrideUrlLoading method
        registerShouldOverrideUrlLoading();
        
        setWebChromeClient();
    }
    
    // 改写 WebViewClient 处理网页内嵌链接
    protected void registerShouldOverrideUrlLoading() {
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return processCustomLogic(view, url);
            }
        });
    }
    
    protected boolean processCustomLogic(WebView view, String url){
        Uri uri = Uri.parse(url);
        if (uri != null) { 
            // For example, tel:123 has scheme tel, so it is opened with ACTION_VIEW, this page
            // closes, and true keeps the WebView from loading it. If no activity can open it, the
            // exception is ignored and false lets the WebView try it.
            if(!uri.getScheme().equals("http")
                    && !uri.getScheme().equals("https")
                    && !uri.getScheme().equals("file")){
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    closeWebView();
                    return true;
                }catch(Exception e){
                }
            }
        }
        return false;
    }
    
    protected boolean isEmpty(String str) { 
        return str == null || "".equals(str); 
    }
    
    protected void setTitles(String title) {
        mTitleBar.setTitleText(title);
    }
    
    protected String getParam(Uri url, String key, String defaultValue) {
        String value = url.getQueryParameter(key);
        // Missing and empty parameters both give defaultValue; for ?a= , getParam(uri, "a", "x")
        // returns x.
        return value != null && value.length() != 0 ? value : defaultValue;	
    }
    
    @Override
    protected void onDestroy() {
        try {
            // The view is cleared of children, hidden and destroyed, then set to null so the
            // reload listener skips it. Any Throwable is printed so that super.onDestroy still
            // runs.
            if (webView != null) {
                webView.removeAllViews();
                webView.setVisibility(View.GONE);
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
    protected void closeWebView(){
        // runOnUiThread calls finish at once when already on the UI thread and posts it otherwise,
        // so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
