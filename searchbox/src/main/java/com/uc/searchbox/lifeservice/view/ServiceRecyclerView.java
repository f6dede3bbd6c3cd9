/*
 * A horizontal RecyclerView that shows a list of image URL strings through ServiceAdapter. At
 * construction it picks a thumbnail size suffix from the screen width, and appendSuffix adds that
 * suffix to URLs. configure stores target dimensions and whether thumbnails are shown. trackLoad
 * records ImageLoader memory-cache keys in loadedUrls, and destroy removes exactly those keys from
 * the cache, so only loads tracked before destroy are freed.
 */
package com.uc.searchbox.lifeservice.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.engine.dto.service.Service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ServiceRecyclerView extends RecyclerView {

	int mWidth;

	int mHeight;

	boolean showThumbnail;

	/**
	 * Holds memory-cache keys produced by trackLoad, not the raw urls.
	 */
	protected Set<String> loadedUrls;

	/**
	 * Set to the full screen size in init and used as the upper bound for target sizes in
	 * trackLoad.
	 */
	ImageSize imageSize;

	int mCount;

	private int lowResThreshold = 720;

	private int highResThreshold = 1080;

	private String smallSuffix = "150_150";

	private String mediumSuffix = "250_250";

	private String largeSuffix = "350_350";

	private String thumbnailSuffix;

	public ServiceRecyclerView(Context context) {
		super(context);
		init();
	}

	public ServiceRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ServiceRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		setLayoutManager(layoutManager);
		loadedUrls = new HashSet<>();

		DisplayMetrics dm = AppState.getAppContext()
				.getResources()
				.getDisplayMetrics();
		// Read from the application context's display metrics, not from this view's own size.
		imageSize = new ImageSize(dm.widthPixels, dm.heightPixels);

		selectThumbnailSuffix();
	}

	public void destroy() {
		cancelLoads(loadedUrls);
	}

	// Remembers the memory cache key under which the image for this view is stored.
	final void trackLoad(ImageView iv, String url, final Set<String> loadedUrls, final ImageSize imageSize) {
		// The key combines the url with the computed target size, so the same url at two sizes
		// gives two entries.
		loadedUrls.add(MemoryCacheUtils.generateKey(url,
				ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(iv), imageSize)));
	}

	// Drops the given keys from the image loader's memory cache.
	public static void cancelLoads(final Set<String> loadedUrls) {
		// A null or empty set returns before the cache is looked up.
		if (loadedUrls == null || loadedUrls.size() <= 0) {
			return;
		}

		MemoryCache cache = ImageLoader.getInstance()
				.getMemoryCache();
		// The memory cache belongs to the ImageLoader singleton, so removing a key also drops that
		// bitmap for any other view using the same key.
		for (String key : loadedUrls)
			MemoryCacheUtils.removeFromCache(key, cache);
	}

	public void configure(Service service, int width, int height) {
		mWidth = width;
		mHeight = height;

		// A thumbnailStatus of 0 enables thumbnails; any other value disables them.
		showThumbnail = service.thumbnailStatus == 0 ? true : false;
	}

	/**
	 * Examples: width 719 selects "150_150", 720 or 1079 selects "250_250", and 1080 selects
	 * "350_350".
	 */
	private void selectThumbnailSuffix() {
		int screenWidth = DeviceInfo.getScreenWidth();
		if (screenWidth < lowResThreshold)
			thumbnailSuffix = smallSuffix;
		else if (screenWidth < highResThreshold)
			thumbnailSuffix = mediumSuffix;
		else
			thumbnailSuffix = largeSuffix;
	}

	/**
	 * Always appends with '&'. Example: "img?id=1" with a 720-pixel screen becomes
	 * "img?id=1&tv=250_250".
	 */
	final String appendSuffix(String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("&tv=");
		sb.append(thumbnailSuffix);
		return sb.toString();
	}

	public void setItems(ArrayList<String> items) {

		// A null or empty list keeps the current adapter and mCount.
		if (items == null || items.isEmpty()) {
			return;
		}

		mCount = items.size();

		// Each call installs a fresh adapter built over the same list instance that was passed in.
		ServiceAdapter adapter = new ServiceAdapter(this, items);
		setAdapter(adapter);
	}
}
