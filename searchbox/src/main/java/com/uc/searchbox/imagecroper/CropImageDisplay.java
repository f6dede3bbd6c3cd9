/*
 * Loads an image into a CropView through an ImageLoader that is created on first use, so the
 * viewport size it scales to is read at that moment.
 */
package com.uc.searchbox.imagecroper;

/**
 * 图片显示类,由CropViewLoader#loadImage()创建
 */
public class CropImageDisplay {
	private final CropView cropView;
	private ImageLoader loader;

	CropImageDisplay(CropView cropView) {
		BitmapUtils.checkNotNull(cropView,"cropView == null");
		this.cropView = cropView;
	}
	
	public void loadImage(Object data) {
		if(loader == null)
			loader = CropUtils.createLoader(cropView);
		loader.load(data, cropView);
	}
}
