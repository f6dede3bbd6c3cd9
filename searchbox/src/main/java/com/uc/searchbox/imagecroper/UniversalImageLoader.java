/*
 * ImageLoader backed by Universal Image Loader that attaches a BitmapProcessor as post-processor,
 * so each image is rescaled to the CropView viewport before display.
 */
package com.uc.searchbox.imagecroper;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;

public class UniversalImageLoader implements ImageLoader {
	private BitmapProcessor displayOptions;

	public UniversalImageLoader(BitmapProcessor displayOptions) {
		this.displayOptions = displayOptions;
	}

	@Override
	public void load(Object data, ImageView view) {
		DisplayImageOptions options = ImageOptionsFactory.defaultOptionsBuilder().postProcessor(displayOptions).build();
		// data.toString() lets both a Uri and a String be passed; null data throws
		// NullPointerException.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.toString(), view, options);
	}

	public static ImageLoader createFor(CropView cropView) {
		// The viewport size is read now, so a loader made before layout scales to whatever size
		// the handler reports at that time.
		BitmapProcessor displayOptions = CropBitmapProcessor.of(cropView.getViewportWidth(),
				cropView.getViewportHeight());
		return new UniversalImageLoader(displayOptions);
	}
}
