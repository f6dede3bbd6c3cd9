/*
 * Drives a swipeable pager of zoomable pictures followed by one extra page that shows either a
 * loading spinner or an error view with a retry button. Each picture page is inflated and bound in
 * instantiateItem, and its bitmap is fed from a bitmap cache when present, otherwise requested
 * through the shared image loader. A per-position load state, held in positionStates and reset
 * whenever a page is destroyed, decides which URL each page is bound with. The list state drives
 * the trailing page's visibility through the loadingView and errorView fields.
 */
package com.uc.searchbox.search.adapter;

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
import com.uc.searchbox.baselib.util.ContextUtils;
import com.uc.searchbox.baselib.util.NetworkUtils;
import com.uc.searchbox.search.engine.dto.Picture;
import com.uc.searchbox.search.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public class BeautyImgAdapter extends android.support.v4.view.PagerAdapter {

	public static final int STATE_LOCAL_LOAD = 0;
	public static final int STATE_ORIGINAL_LOAD_SUCCESS = 1;
	public static final int STATE_ORIGINAL_LOAD_ERROR = 2;
	/**
	 * Positions missing from this map read as STATE_LOCAL_LOAD through getPositionState.
	 */
	SparseIntArray positionStates = new SparseIntArray();
	private ListState listState = ListState.PRELOAD_FAIL;
	protected List<Picture> pictures;
	private OnViewTapListener tapListener;
	BeautyItemStateListener pageCallback;
	BeautyViewTapListener stateListener;
	private View loadingView;
	private View errorView;
	/**
	 * Holds only the most recently bound page's view and is overwritten on each bind.
	 */
	private PhotoView photoView;

	public BeautyImgAdapter(OnViewTapListener tapListener,
							BeautyItemStateListener pageCallback,
							BeautyViewTapListener stateListener) {
		this.tapListener = tapListener;
		this.pageCallback = pageCallback;
		this.stateListener = stateListener;
		this.pictures = new ArrayList<Picture>();
	}

	public void setPictures(List<Picture> pictures) {
		this.pictures = pictures;
	}

	public int getPictureCount() {
		return null == pictures ? 0 : pictures.size();
	}

	public Picture getPicture(int position) {
		// Returns null for any position outside 0..size-1, including the trailing loading page at
		// index size.
		return position >= 0 && position < pictures.size() ? pictures.get(position) : null;
	}

	// One extra trailing page shows the loading / error indicator
	@Override
	public int getCount() {
		return pictures.size() + 1;
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager drop and re-create every page on each data change, so the loading page
		// moves to the new end when pictures are appended.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Resets the position to the local-load state, so a page scrolled back into view is bound
		// with its original URL again.
		positionStates.append(position, STATE_LOCAL_LOAD);
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout layout = (RelativeLayout) ((LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.beauty_img_layout, null);
		// With 3 pictures, position 3 is the trailing loading page and positions 0 to 2 are
		// pictures.
		if (position == getPictureCount()) {
			bindLoadingPage(container, layout);
		} else {
			bindPhotoPage(container, layout, position);
		}

		return layout;
	}

	protected void bindPhotoPage(ViewGroup container, ViewGroup layout, int position) {
		layout.setTag(String.valueOf(position));
		photoView = (PhotoView) layout.findViewById(R.id.pic_photo);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		photoView.setZoomable(true);

		int positionState = getPositionState(position);
		String url = pictures.get(position).getOriginalUrl();
		boolean isLoadOriginalImg = false;
		switch (positionState) {
			case BeautyImgAdapter.STATE_LOCAL_LOAD:
				isLoadOriginalImg = true;
				break;
			case BeautyImgAdapter.STATE_ORIGINAL_LOAD_SUCCESS:
				isLoadOriginalImg = false;
				break;
			case BeautyImgAdapter.STATE_ORIGINAL_LOAD_ERROR:
				isLoadOriginalImg = true;
				break;
		}
		// Only pages whose original already loaded successfully pass an empty URL, so the wifi and
		// mobile cache URLs are built from that value instead.
		if (isLoadOriginalImg) {
			loadImage(layout, position, url);
		} else {
			url = "";
			loadImage(layout, position, url);
		}
		if (null != tapListener) {
			photoView.setOnViewTapListener(tapListener);
		}
		container.addView(layout, -1, -1);
	}

	private void bindLoadingPage(ViewGroup container, ViewGroup layout) {
		loadingView = layout.findViewById(R.id.pic_loading);
		errorView = layout.findViewById(R.id.loading_error);
		updateLoadingState();
		container.addView(layout, -1, -1);
	}

	private void updateLoadingState() {
		// Does nothing until the loading page has been bound at least once.
		if (null != loadingView) {
			switch (listState) {
				case PRELOAD_FAIL:
					loadingView.setVisibility(View.VISIBLE);
					errorView.setVisibility(View.GONE);
					break;
				case NET_ERROR:
				case SERVER_INVALID:
					loadingView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
					errorView.findViewById(R.id.pic_loading_retry_btn).setOnClickListener(
							new RetryClickListener(this));
					break;
			}
		}
	}

	public void setListState(ListState newState) {
		listState = newState;
		// PRELOAD_FAIL notifies the listener without refreshing the trailing page's views; other
		// states update them immediately.
		if (listState == ListState.PRELOAD_FAIL) {
			stateListener.onPreloadFail();
		} else {
			updateLoadingState();
		}
	}

	public void resetListState() {
		// Unlike setListState, the reset refreshes the views and does not notify the listener.
		listState = ListState.PRELOAD_FAIL;
		updateLoadingState();
	}

	public ListState getListState() {
		return listState;
	}

	public void loadPicture(ViewGroup container, int position) {
		String url = pictures.get(position).getOriginalUrl();
		loadImage(container, position, url);
	}

	public void loadImage(ViewGroup container, int position, String url) {
		ImageLoadTask imageLoadTask = new ImageLoadTask(container, this, position);
		Picture picture = pictures.get(position);
		String moreBeautyPreviewUrl = picture.getSuitableImgUrl(container.getContext());
		String urlWifi = picture.buildWifiUrl(container.getContext(), url);
		String url3G = picture.buildMobileUrl(container.getContext(), url);
		// A cache hit tries the wifi bitmap first and falls back to the mobile one, handing the
		// result straight to the task and skipping the network request.
		if (hasCachedImage(container.getContext(), urlWifi, url3G)) {
			Bitmap bitmap = ContextUtils.getBitmap(urlWifi);
			if (null != bitmap) {
				imageLoadTask.onBitmapLoaded(bitmap);
			} else {
				bitmap = ContextUtils.getBitmap(url3G);
				imageLoadTask.onBitmapLoaded(bitmap);
			}
			return;
		}
		// On a cache miss the suitable preview URL, not the URL passed in, is what gets requested.
		ImageLoader.getInstance().a(moreBeautyPreviewUrl,
				imageLoadTask);
	}

	public int getPositionState(int position) {
		return this.positionStates.get(position, STATE_LOCAL_LOAD);
	}

	public boolean hasPositionState(int position) {
		return this.positionStates.indexOfKey(position) >= 0;
	}

	public void clear() {
		pictures.clear();
		// Afterwards getPictureCount reports 0.
		pictures = null;
	}

	public boolean hasCachedImage(Context context, String urlWifi, String url3G) {
		boolean bRet=false;
		// When getNetworkType returns 1 and the wifi URL has no cached bitmap, this returns false
		// even if the mobile URL is cached; for any other network type the mobile URL is checked
		// as well.
		boolean showByWap = NetworkUtils.getNetworkType(context) != 1;
		if (!ContextUtils.hasBitmap(urlWifi)) {
			if(!showByWap){
				return false;
			}
			bRet=ContextUtils.hasBitmap(url3G);
		} else {
			return true;
		}
		return bRet;
	}

	public enum ListState {
		PRELOAD_FAIL,
		NET_ERROR,
		SERVER_INVALID;
	}

}
