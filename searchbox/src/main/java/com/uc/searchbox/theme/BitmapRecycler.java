package com.uc.searchbox.theme;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;

/**
 * Detaches an ImageView's bitmap and hands the recycling to ThreadPoolManager's executeUi. Null
 * views, empty views and drawables that are not bitmaps are left untouched.
 */
public class BitmapRecycler {
	
	/**
	 * Detaches the ImageView's BitmapDrawable and schedules its bitmap for
	 * recycling.
	 * 
	 * @param image
	 */
	public static void recycleImage(ImageView image){
		if(image!=null && image.getDrawable()!=null){
			Drawable d = image.getDrawable();
			if (d != null && d instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) d;
				// The drawable is cleared from the view before scheduling, so the view never draws
				// a recycled bitmap.
				image.setImageDrawable(null);
				ThreadPoolManager.getInstance().executeUi(new BitmapRecycleTask(drawable));
			}
		}
	}
}
