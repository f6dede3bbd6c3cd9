/*
 * Pages through image URLs for ImageBrowserFragment, building each page from a layout whose
 * PhotoView reports taps to one shared listener. Each URL is wrapped in an ImageItem whose state
 * decides what its page loads. The fetch goes through the shared ImageLoader with an
 * ImageLoadListener bound to that page and position.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

class ImageBrowserPagerAdapter extends PagerAdapter {

	/**
	 * Package-visible because DeleteImageClickListener removes entries from it directly.
	 */
	ArrayList<ImageItem> mItems;
	private DisplayImageOptions imageOptions;
	private LayoutInflater mInflater;
	private PhotoViewAttacher.OnViewTapListener viewTapListener;

	/**
	 * Used only for file URLs. Images are cached in memory but not on disk, and the default avatar
	 * shows while loading or for an empty URI.
	 */
	private DisplayImageOptions defaultAvatarOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(false)
			.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(DrawableResources.default_avatar)
			.showImageForEmptyUri(DrawableResources.default_avatar)
			.considerExifParams(true).build();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createItemView(container, position);
	}

	public ImageBrowserPagerAdapter(ArrayList<String> imgUrls,
			DisplayImageOptions options, PhotoViewAttacher.OnViewTapListener tap, Context context) {
		mItems = new ArrayList<ImageItem>(imgUrls.size());
		for (String url : imgUrls) {
			ImageItem item = new ImageItem();
			item.url = url;
			mItems.add(item);
		}
		imageOptions = options;
		mInflater = LayoutInflater.from(context);
		viewTapListener = tap;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
		// removal rebuilds the pages from the current mItems.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public View createItemView(ViewGroup container, int position) {
		RelativeLayout v = (RelativeLayout) mInflater.inflate(LayoutRes.img_browser_item_layout, null);

		v.setTag(String.valueOf(position));
		PhotoView photoView = (PhotoView) v
				.findViewById(LifeServiceViewIds.pic_photo);
		photoView.setOnViewTapListener(viewTapListener);
		ImageItem item = mItems.get(position);
		boolean load = false;
		// States 0 and 2 load the item's own URL. State 1 falls through to the sCurrentIndex
		// branch.
		switch (item.state) {
		case 0:
		case 2:
			load = true;
			break;
		case 1:
			load = false;
			break;
		}
		if (load) {
			loadImage(v, position, item.url);
		} else if (ImageBrowserFragment.sCurrentIndex != -1 && mItems.size()>0) {
			ImageItem showItem = null;
			if (ImageBrowserFragment.sCurrentIndex >= mItems.size()) {
				showItem = mItems.get(mItems.size() - 1);
			} else {
				showItem = mItems.get(ImageBrowserFragment.sCurrentIndex);
			}
			if (showItem != null) {
				loadImage(v, position, showItem.url);
			} else {
				loadImage(v, position, "");
			}
			ImageBrowserFragment.sCurrentIndex = -1;
		} else {
			// Reached for any other state value, or for state 1 when no index is pending.
			loadImage(v, position, "");
		}

		container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	void loadImage(ViewGroup container, int position, String imgUrl) {
		ImageLoadListener listener = new ImageLoadListener(container, this,
				position);
		// The options are chosen by scheme: file URLs use defaultAvatarOptions, and everything
		// else uses the options passed to the constructor.
		if (URLUtil.isFileUrl(imgUrl)) {
			ImageLoader.getInstance().loadImage(imgUrl, defaultAvatarOptions,
					listener);
		} else {
			ImageLoader.getInstance().loadImage(imgUrl, imageOptions, listener);
		}
	}
}
