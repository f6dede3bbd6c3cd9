/*
 * Runnable that recycles the bitmap behind a BitmapDrawable, skipping a null or already recycled
 * bitmap.
 */
package com.uc.searchbox.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class BitmapRecycleTask implements Runnable {
	final BitmapDrawable drawable;
	
	BitmapRecycleTask(BitmapDrawable d){
		drawable = d;
	}

	@Override
	public void run() {
		Bitmap b = drawable.getBitmap();
		if (b != null && !b.isRecycled()) {
			b.recycle();
		}
	}

}
