/*
 * One item of a horizontal scroller, made of an icon and a divider inflated from
 * item_service_scroll. setIcon hides the icon, tags the view with the url and hands loading to
 * ImageLoader with an IconLoadListener bound to this view. setIcomParams sizes the icon and makes
 * it visible again. The size fields and the index are stored for other callers; this class only
 * writes them.
 */
package com.uc.searchbox.lifeservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class ScrollItemView extends RelativeLayout {

	int height;

	int width;

	int offsetX;

	int designWidth;

	public ImageView icon;

	private View dividerView;

	private int mIndex;


	public ScrollItemView(Context context) {
		super(context);
		initView();
	}

	public ScrollItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_service_scroll, this, true);
		icon = (ImageView) findViewById(LifeServiceViewIds.item_service_scroll_icon);
		dividerView = findViewById(LifeServiceViewIds.item_service_scroll_divider);
	}

	public void setSize(int width, int offsetX, int designWidth) {
		this.width = width;
		this.offsetX = offsetX;
		this.designWidth = designWidth;
		// Float math truncated toward zero. Example: width 1000 and designWidth 2 give 1000 * 1.36
		// / 2 = 680. A designWidth of 0 gives Infinity, which the int cast turns into
		// Integer.MAX_VALUE.
		this.height = (int) (this.width * 1.36f / designWidth);
	}

	public void setDividerVisibility(int visibility){
		dividerView.setVisibility(visibility);
	}

	public void setIcomParams(int width, int height, int scaleType) {

		// The icon's existing params object is edited in place, so its other layout rules are kept
		// and only the size changes.
		LayoutParams params = (LayoutParams) icon.getLayoutParams();

		params.width = width;
		params.height = height;
		icon.setLayoutParams(params);

		// 101 selects CENTER_CROP and 102 selects FIT_XY. Any other value leaves the current scale
		// type unchanged.
		switch (scaleType) {

		case 101:
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;
		case 102:
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			break;
		}
		// Undoes the INVISIBLE set in setIcon, even if the image has not finished loading.
		icon.setVisibility(View.VISIBLE);
	}

	public void setIcon(String url) {
		// Passes 0 for all three placeholder resource ids.
		setIcon(url, 0, 0, 0);
	}

	public void setIcon(String url, int imageOnLoading, int imageForEmptyUri, int imageOnFail) {
		DisplayImageOptions options = ImageOptionsFactory.createBuilder()
				.showImageOnLoading(imageOnLoading)
				.showImageForEmptyUri(imageForEmptyUri)
				.showImageOnFail(imageOnFail)
				.build();
		// INVISIBLE, not GONE, so the item keeps its space in the layout while the image loads.
		icon.setVisibility(View.INVISIBLE);
		// The url is stored as this view's tag before the load starts, so it is already in place
		// when the listener runs.
		setTag(url);
		ImageLoader.getInstance()
				.displayImage(url, icon, options, new IconLoadListener(this));
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		this.mIndex = index;
	}

}
