/*
 * Entry point for loading into a CropView. Each loadImage call builds a fresh CropImageDisplay,
 * and with it a fresh ImageLoader sized to the current viewport.
 */
package com.uc.searchbox.imagecroper;

/**
 * 图片加载类,使用方式参考CropView.java#getLoader()
 */

public class CropViewLoader {
	private final CropView cropView;

	CropViewLoader(CropView cropView) {
		this.cropView = cropView;
	}

	public void loadImage(Object data) {
		new CropImageDisplay(cropView).loadImage(data);
	}

	public CropImageDisplay getDisplayer() {
		return new CropImageDisplay(cropView);
	}
}
