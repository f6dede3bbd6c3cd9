/*
 * Pages through a list of pictures in zoomable photo views, plus one trailing page that shows
 * either a loading spinner or an error with a retry button. instantiateItem chooses which kind of
 * page to build. A photo page picks the real URL or an empty one from a per-position state, then
 * loadPicture serves the image from cache or starts an ImageLoader request handled by
 * BeautyImageListener. The list state drives the trailing page, and setting PRELOAD_FAIL or
 * pressing retry hands control to the PageVisibilityListener callbacks.
 */
package com.uc.searchbox.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.Picture;
import com.uc.searchbox.theme.ImageSaver;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 支持美女单页图片浏览
 */
public class BeautyImgAdapter extends PagerAdapter {
    protected List<Picture> pictures;
    /**
     * Holds only the most recently bound photo view, because each bindPhotoPage call overwrites
     * it.
     */
    private PhotoView photoView;
    private PhotoViewAttacher.OnViewTapListener tapListener;
    /**
     * Loading and error views of the trailing page; they stay null until that page is first built,
     * and until then updateLoadingState does nothing.
     */
    private View loadingView;
    private View errorView;
    ImageLoadCallback pageCallback;
    PageVisibilityListener errorCallback;

    /**
     * Load state per page position; a missing entry reads as 0, and destroyItem writes 0 back.
     */
    SparseIntArray positionStates = new SparseIntArray();

    /**
     * Starts as PRELOAD_FAIL, so the trailing page first shows the spinner.
     */
    private ListState listState = ListState.PRELOAD_FAIL;

    public BeautyImgAdapter(PhotoViewAttacher.OnViewTapListener tapListener, ImageLoadCallback pageCallback, PageVisibilityListener errorCallback) {
        this.tapListener = tapListener;
        this.pageCallback = pageCallback;
        this.errorCallback = errorCallback;
        pictures = new ArrayList<>();
    }

    public void setPictures(List<Picture> list) {
        pictures = list;
    }

    public int getPictureCount() {
        return (pictures == null) ? 0 : pictures.size();
    }

    public Picture getPicture(int position) {
        Picture picture;

        // Out-of-range positions, including the trailing page index equal to the size, return null
        // instead of throwing.
        if (position < 0 || position >= pictures.size()) {
            picture = null;
        } else {
            picture = this.pictures.get(position);
        }

        return picture;
    }

    @Override
    public int getCount() {
        // One more than the picture count, to make room for the trailing page: with 3 pictures the
        // pager has 4 pages, positions 0 to 2 for photos and 3 for loading.
        return pictures.size() + 1;
    }

    /**
     * The trailing loading page.
     */
    public int getLastPosition() {
        return getCount() - 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so after the
        // list grows it works out again which position is the trailing page.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Resets the position to state 0, so a page rebuilt later loads its real URL again.
        positionStates.append(position, 0);

        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.beauty_img_layout, null);

        // The position equal to the picture count is the trailing page; every lower position is a
        // photo.
        if (position == getPictureCount()) {
            bindLoadingPage(container, layout);
        } else {
            bindPhotoPage(container, layout, position);
        }
        return layout;
    }

    /**
     * Allow to customize photo display.
     *
     * @param container parent view.
     * @param page      photo item view.
     * @param position  the position to show.
     */
    protected void bindPhotoPage(ViewGroup container, ViewGroup page, int position) {
        page.setTag(String.valueOf(position));
        photoView = (PhotoView) page.findViewById(R.id.pic_photo);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setZoomable(true);

        int positionState = getPositionState(position);
        String url = this.pictures.get(position).getOriginalUrl();
        boolean isLoad = true;
        // States 0 and 2 load the picture's original URL; state 1 and any other value pass an
        // empty URL to loadPicture.
        switch (positionState) {
            case 0:
                isLoad = true;
                break;
            case 1:
                isLoad = false;
                break;
            case 2:
                isLoad = true;
                break;
            default:
                isLoad = false;
                break;
        }

        if (isLoad) {
            loadPicture(page, position, url);
        } else {
            loadPicture(page, position, "");
        }

        if (this.tapListener != null) {
            this.photoView.setOnViewTapListener(tapListener);
        }

        // -1 for width and height is MATCH_PARENT, so the page fills the pager.
        container.addView(page, -1, -1);
    }

    private void bindLoadingPage(ViewGroup container, ViewGroup page) {
        this.loadingView = page.findViewById(R.id.pic_loading);
        this.errorView = page.findViewById(R.id.loading_error);
        updateLoadingState();

        container.addView(page, -1, -1);
    }

    private void updateLoadingState() {
        if (loadingView == null) {
            return;
        }

        // PRELOAD_FAIL shows the spinner. NET_ERROR and SERVER_INVALID show the error view and
        // bind a new retry listener each time this runs.
        switch (listState) {
            case PRELOAD_FAIL:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case NET_ERROR:
            case SERVER_INVALID:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.findViewById(R.id.pic_loading_retry_btn).setOnClickListener(new BeautyRetryClickListener(this));
                break;
        }
    }

    public void setListState(ListState state) {
        listState = state;
        // PRELOAD_FAIL leaves the trailing page views unchanged and only calls
        // errorCallback.onShown; the other states redraw the trailing page at once.
        if (listState == ListState.PRELOAD_FAIL) {
            errorCallback.onShown();
        } else {
            updateLoadingState();
        }
    }

    /**
     * Unlike setListState(PRELOAD_FAIL), this redraws the spinner and does not call errorCallback.
     */
    public void resetState() {
        listState = ListState.PRELOAD_FAIL;
        updateLoadingState();
    }

    public ListState getListState() {
        return listState;
    }

    public void preloadPicture(ViewGroup container, int position) {
        // Always uses the original URL, whatever positionStates holds; position must lie inside
        // the picture list or get throws.
        Picture picture = pictures.get(position);
        loadPicture(container, position, picture.getOriginalUrl());
    }

    public void loadPicture(ViewGroup container, int position, String newUrl) {
        BeautyImageListener listener = new BeautyImageListener(container, this, position);
        Picture picture = pictures.get(position);
        final Context context = container.getContext();
        // The network request uses getSuitableImgUrl, while the cache check uses wifi and mobile
        // keys built from newUrl; an empty newUrl therefore changes only the cache keys.
        String url = picture.getSuitableImgUrl(context);
        String wifiCachekey = picture.buildWifiUrl(context, newUrl);
        String mobileUrl = picture.buildMobileUrl(context, newUrl);

        // On a cache hit the wifi-keyed bitmap is preferred and the mobile one is the fallback;
        // the result, even null, goes to showBitmap without a network request.
        if (ImageSaver.getInstance().isImageCached(context, wifiCachekey, mobileUrl)) {
            Bitmap bitmap = ImageOptionsFactory.getCachedBitmap(wifiCachekey);

            if (bitmap != null) {
                listener.showBitmap(bitmap);
            } else {
                bitmap = ImageOptionsFactory.getCachedBitmap(mobileUrl);
                listener.showBitmap(bitmap);
            }
        } else {
            ImageLoader.getInstance().loadImage(url, listener);
        }
    }

    public int getPositionState(int position) {
        return positionStates.get(position, 0);
    }

    public boolean hasPositionState(int keyIndex) {
        // Tells a stored state, even 0, apart from an absent entry; getPositionState cannot,
        // because both read as 0.
        int index = positionStates.indexOfKey(keyIndex);

        return (index >= 0);
    }

    public void clear() {
        // Empties the current list object before dropping the reference, so a list passed to
        // setPictures is also cleared for any other holder of it.
        pictures.clear();
        pictures = null;
    }

    /**
     * 图片列表状态：预加载失败，网络不通，以及服务器异常
     */
    public enum ListState {
        PRELOAD_FAIL,
        NET_ERROR,
        SERVER_INVALID,
    }
}
