/*
 * Comparator over camera picture sizes that orders them by pixel area, largest first, so a sort
 * puts the biggest size at index zero.
 */
package com.taobao.ma.camera.comparator;

import android.hardware.Camera.Size;

import java.util.Comparator;

final class PictureSizeComparator implements Comparator<Size> {
		@Override
		public int compare(Size size1, Size size2) {
			return compareArea(size1, size2);
		}

		// 按面积从大到小排序
		public int compareArea(Size size1, Size size2) {
			int area1 = size1.height * size1.width;
			int area2 = size2.height * size2.width;
			// E.g. 1920x1080 against 1280x720 gives -1; equal areas give 0.
			return area2 < area1 ? -1 : area2 > area1 ? 1 : 0;
		}
}
