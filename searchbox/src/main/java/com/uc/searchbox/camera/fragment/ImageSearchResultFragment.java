/*
 * Shows the result of a search by photo. onCreateView reads "image.path" from the arguments, shows
 * that image at the top and prepares a JavaScript-enabled WebView with a JsBridge. It then starts
 * a XuebaQuestionRequest, whose ImageSearchCallback switches the page among the searching, result,
 * image-error and error states recorded in mStatus. A full-screen PhotoView displays the original
 * photo or an image opened by URL, and searchByJson sends a question-and-answer share request.
 * showLoading, showTextOnUi, openXuebajunLink and openImg hand their UI work to runOnUiThread and
 * do nothing once the fragment is detached.
 */
package com.uc.searchbox.camera.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.camera.JsBridge;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.engine.qa.XuebaQuestionRequest;
import com.uc.searchbox.engine.qa.ShareQuestionRequest;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageSearchResultFragment extends BaseFragment implements BackPressListener {

    private CommonEmptyView emptyView;
    private TextView retryButton;
    private XuebaQuestionRequest searchTask;//一次搜题任务
    private ImageView searchImage;

    /**
     * Package-visible so that the callback classes can reach it; onDestroyView nulls it, and
     * ImageSearchCallback uses that to detect a torn-down view.
     */
    WebView webView;

    SlidingUpPanelLayout slidingPanel;
    View shareLoadingLayout;
    CommonEmptyView shareLoadingView;
    // 0 有结果, 1 搜索中, 2 图片错误, 3 服务错误, 4 网络错误
    int mStatus;
    String imagePath;
    PhotoView photoView;
    PhotoViewAttacher.OnViewTapListener tapListener = new PhotoViewTapListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_image_search_fragment, container, false);
        // This title-bar button reopens the camera scan and closes this screen. The cast requires
        // the host activity to be a TitleBarFragmentActivity.
        retryButton = ((TitleBarFragmentActivity) getActivity()).getTitleBar().addRightButton(R.string.camera_image_photo_retry, new RetakeClickListener(this));

        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.image_search_swipe_layout);//搜题结果弹出框
        searchImage = (ImageView) view.findViewById(R.id.search_image);
        webView = (WebView) view.findViewById(R.id.image_search_content_webview);//搜题结果网页
        emptyView = (CommonEmptyView) view.findViewById(R.id.image_search_empty_layout);//该页面的错误处理视图
        emptyView.setOnButtonClickListener(new ResultRetryClickListener(this));
        shareLoadingLayout = view.findViewById(R.id.image_search_share_loading_layout);
        shareLoadingView = (CommonEmptyView) view.findViewById(R.id.image_search_share_loading_view);

        photoView = (PhotoView) view.findViewById(R.id.search_result_photo_view);//单张查看照片结果
        photoView.setOnViewTapListener(tapListener);
        // Starts in the server-error state, so the empty view is set up even when there are no
        // arguments and no search runs.
        showErrorState(false);
        //initial data
        Bundle argument = getArguments();
        if (argument != null) {

            imagePath = argument.getString("image.path");
            DisplayImageOptions options = ImageOptionsFactory.getDisplayOptions(0);
            ImageLoader.getInstance().displayImage(imagePath, searchImage, options); //load image into top image view

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            JsBridge jsBridgeObj = new JsBridge(this);
            // The interface is added before any HTML is loaded, because WebView exposes it only to
            // pages loaded afterwards.
            webView.addJavascriptInterface(jsBridgeObj, "aLiSearch");

            startSearch();
        }

        searchImage.setOnClickListener(new LoadImageClickListener(this));
        return view;
    }

    public void startSearch() {
        showSearchingState();

        String imageFile = "";
        if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("file://")) {
            imageFile = imagePath.substring("file://".length());
        }
        searchTask = new XuebaQuestionRequest(getActivity(), imageFile,
                                              new ImageSearchCallback(this));
        searchTask.deliverResult(this);
    }

    /**
     * 搜题开始的搜索状态
     */
    public void showSearchingState() {
        mStatus = 1;
        webView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.startLoading();
        emptyView.setEmptyText(R.string.camera_image_search_loading);
        emptyView.setEmptyTextVisibility(View.VISIBLE);
        emptyView.setButtonVisibility(View.GONE);
        // Panel touch stays off in every non-result state; only showResultState and hiding the
        // share overlay turn it back on.
        slidingPanel.setTouchEnabled(false);
    }

    /**
     * Both error kinds share the network-retry button text. netError selects mStatus 4 and the
     * network message, otherwise mStatus 3 and the server message; ResultRetryClickListener treats
     * both by searching again.
     */
    public void showErrorState(boolean netError) {
        webView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.stopLoading();
        emptyView.setButtonVisibility(View.VISIBLE);
        emptyView.setEmptyTextVisibility(View.VISIBLE);
        emptyView.setButtonText(R.string.camera_image_search_retry_net);
        if (netError) {
            mStatus = 4;
            emptyView.setEmptyText(R.string.camera_image_search_error_net);
        } else {
            mStatus = 3;
            emptyView.setEmptyText(R.string.camera_image_search_error_server);
        }
        slidingPanel.setTouchEnabled(false);
    }

    /**
     * mStatus 2 makes the empty view's button send the user back to take a new photo instead of
     * searching again.
     */
    public void showImageErrorState() {
        mStatus = 2;
        webView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.stopLoading();
        emptyView.setButtonVisibility(View.VISIBLE);
        emptyView.setEmptyTextVisibility(View.VISIBLE);
        emptyView.setEmptyText(R.string.camera_image_search_error_image);
        emptyView.setButtonText(R.string.camera_image_search_retry_image);
        slidingPanel.setTouchEnabled(false);
    }

    public void showResultState() {
        mStatus = 0;
        webView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        slidingPanel.setTouchEnabled(true);
    }

    /**
     * Consumes the back press only while the full-screen photo is visible: it hides the photo,
     * restores the title bar and returns true. Otherwise it returns false.
     */
    @Override
    public boolean handleBackPress() {
        boolean pressBack = false;
        if (getActivity() != null) {

            if (photoView != null && photoView.getVisibility() == View.VISIBLE) {
                photoView.setVisibility(View.GONE);
                ((TitleBarFragmentActivity) getActivity()).getTitleBar().setVisibility(
                        View.VISIBLE);
                pressBack = true;
            }
        }
        return pressBack;
    }

    /**
     * With viewRawImage true, the photo at imagePath is loaded on a black background; with false,
     * the given bitmap is shown on white. Either way the title bar stays hidden until a tap or a
     * back press restores it. An empty path or a null bitmap does nothing.
     */
    final void showBitmap(Bitmap bitmap, boolean viewRawImage) {
        if (viewRawImage) {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }

            ((TitleBarFragmentActivity) getActivity()).getTitleBar().setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            DisplayImageOptions options = ImageOptionsFactory.getDisplayOptions(0);
            ImageLoader.getInstance().displayImage(imagePath, photoView, options);
            photoView.setBackgroundResource(R.color.black);
        } else {
            if (bitmap == null) {
                return;
            }

            ((TitleBarFragmentActivity) getActivity()).getTitleBar().setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageBitmap(bitmap);
            photoView.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public void onDestroyView() {
        // Nulling webView and emptyView marks the view as gone for ImageSearchCallback; the tap
        // listener is detached before photoView is dropped.
        super.onDestroyView();
        webView = null;
        emptyView = null;
        if (photoView != null) {
            photoView.setOnViewTapListener(null);
            photoView = null;
        }
    }

    /**
     * 解析题目和答案后发起分享请求
     */
    public void searchByJson(String json) {
        showLoading(true);

        // Missing keys become empty strings, while unparsable JSON leaves q and a null and the
        // request is still sent. Unlike startSearch, this needs imagePath to be non-null.
        String q = null;
        String a = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            q = jsonObj.optString("question", "");
            a = jsonObj.optString("answer", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String imageFile = "";
        if (imagePath.startsWith("file://")) {
            imageFile = imagePath.substring("file://".length());
        }

        ShareQuestionRequest task = new ShareQuestionRequest(getActivity(), imageFile, q, a,
                                                             new SearchResultCallback(this));
        task.deliverResult(getActivity());
    }

    /**
     * Posts a ShareResultRunnable with the JSON to the UI thread; the call is dropped while
     * detached.
     */
    final void showTextOnUi(String json) {
        if (isAdded()) {
            getActivity().runOnUiThread(new ShareResultRunnable(this, json));
        }
    }

    public void openXuebajunLink() {
        if (isAdded()) {
            getActivity().runOnUiThread(new OpenXuebajunRunnable(this));
        }
    }


    /**
     * A bitmap already in the cache is posted straight to the UI thread. Otherwise it is loaded,
     * and BitmapLoadListener posts it when loading finishes; a failed load shows nothing.
     */
    public void openImg(String url) {
        Bitmap bitmap = ImageOptionsFactory.getCachedBitmap(url);
        if (bitmap != null) {
            if (isAdded()) {
                getActivity().runOnUiThread(new ShowCachedBitmapRunnable(this, bitmap));
            }
        } else {
            ImageLoader.getInstance().loadImage(url, new BitmapLoadListener(this));
        }
    }

    /**
     * true shows the share-loading overlay and locks the panel, and false hides the overlay and
     * unlocks the panel.
     */
    final void showLoading(boolean show) {
        if (isAdded()) {
            getActivity().runOnUiThread(new ShowLoadingRunnable(this, show));
        }
    }
}
