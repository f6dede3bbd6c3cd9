package com.uc.searchbox.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the preview and picture sizes that best fit the screen, and the focus mode, for
 * CameraManager.
 */
class CameraConfigurationManager {

	private final Context context;
	private Point bestPreviewSize = new Point();
	private Point bestPictureSize = new Point();

	CameraConfigurationManager(Context context) {
		this.context = context;
	}

	void initFromCameraParameters(Camera camera) {
		Parameters parameters = camera.getParameters();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The preview runs in landscape, so the screen's long side is the width.
		int width = Math.max(metrics.widthPixels, metrics.heightPixels);
		int height = Math.min(metrics.widthPixels, metrics.heightPixels);
		bestPreviewSize = findBestSize(parameters.getSupportedPreviewSizes(), width, height, parameters.getPreviewSize());
		bestPictureSize = findBestSize(parameters.getSupportedPictureSizes(), width, height, parameters.getPictureSize());
	}

	void setDesiredParameters(Camera camera, boolean safeMode) {
		Parameters parameters = camera.getParameters();
		if (!safeMode) {
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			}
		}
		if (bestPreviewSize.x > 0 && bestPreviewSize.y > 0) {
			parameters.setPreviewSize(bestPreviewSize.x, bestPreviewSize.y);
		}
		camera.setParameters(parameters);
	}

	Point getBestPreviewSize() {
		return bestPreviewSize;
	}

	Point getBestPictureSize() {
		return bestPictureSize;
	}

	/**
	 * The size closest to the screen's aspect ratio, the larger one on a tie; the camera's current
	 * size when it lists none.
	 */
	private static Point findBestSize(List<Camera.Size> sizes, int width, int height, Camera.Size current) {
		Point best = current == null ? new Point() : new Point(current.width, current.height);
		if (sizes == null || sizes.isEmpty()) {
			return best;
		}
		float screenRatio = (float) width / height;
		float bestDiff = Float.MAX_VALUE;
		for (Camera.Size size : sizes) {
			float diff = Math.abs((float) size.width / size.height - screenRatio);
			if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.x * best.y)) {
				bestDiff = diff;
				best = new Point(size.width, size.height);
			}
		}
		return best;
	}
}
