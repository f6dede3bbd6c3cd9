/*
 * Owns one Camera for a capture screen. openDriver opens it lazily and applies settings through
 * CameraConfigurationManager. startPreview and stopPreview toggle the preview and run an
 * AutoFocusController alongside it, and close releases the device. The expected order is
 * openDriver, startPreview, stopPreview, close. The lifecycle methods are synchronized over the
 * shared camera and flag fields, while the parameter, picture and focus helpers are not.
 */
package com.uc.searchbox.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.SurfaceHolder;

import com.uc.searchbox.baselib.util2.Logger;

import java.io.IOException;

public class CameraManager {

	private Camera camera;
	/**
	 * Set once configManager has read the camera's parameters; close does not reset it, so a
	 * reopened camera is not read again.
	 */
	private boolean initialized = false;
	private boolean previewing = false;
	private final CameraConfigurationManager configManager;
	private AutoFocusController autoFocusManager;
	/**
	 * -1 lets open pick a camera itself; nothing in this class changes it.
	 */
	private int cameraId = -1;

	public CameraManager(Context context) {
		configManager = new CameraConfigurationManager(context);
	}

	/**
	 * Reuses an open camera and only reattaches the surface. If applying the desired parameters
	 * throws, the flattened earlier parameters are restored and setDesiredParameters runs again
	 * with true; a second failure is ignored and the camera stays open.
	 */
	synchronized public void openDriver(SurfaceHolder holder) throws IOException {
		long start = System.currentTimeMillis();
		Camera theCamera = camera;
		if (theCamera == null) {
			theCamera = open(cameraId);
			if (theCamera == null) {
				throw new IOException();
			}
			camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);

		if (!initialized) {
			initialized = true;
			configManager.initFromCameraParameters(theCamera);
		}
		Logger.debug("CameraManager", "SQY: openDriver.theCamera.openDriver Costs" + (System.currentTimeMillis() - start));
		Parameters parameters = getParameters();
		String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
		try {
			configManager.setDesiredParameters(theCamera, false);
		} catch (RuntimeException re) {
			// Reset:
			if (parametersFlattened != null) {
				parameters = getParameters();
				parameters.unflatten(parametersFlattened);
				try {
					setParameters(parameters);
					configManager.setDesiredParameters(theCamera, true);
				} catch (RuntimeException re2) {
					// Well, darn. Give up
				}
			}
		}
		Logger.debug("CameraManager", "SQY: openDriver.theCamera.setPara Costs" + (System.currentTimeMillis() - start));
	}

	/**
	 * Opens the requested camera with {@link Camera#open(int)}, if one exists.
	 *
	 * @param cameraId
	 *            camera ID of the camera to use. A negative value means "no preference"
	 */
	public static Camera open(int cameraId) {

		int numCameras = Camera.getNumberOfCameras();
		if (numCameras == 0) {
			Logger.debug("CameraManager", "No cameras!");
			return null;
		}

		boolean explicitRequest = cameraId >= 0;

		if (!explicitRequest) {
			// Select a camera if no explicit camera requested
			int index = 0;
			// Example: with camera 0 front and camera 1 back, the loop stops at 1; with no back
			// camera, index ends at numCameras and the else branch below opens camera 0.
			while (index < numCameras) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(index, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					break;
				}
				index++;
			}

			cameraId = index;
		}

		Camera camera;
		if (cameraId < numCameras) {
			Logger.debug("CameraManager", "Opening camera #" + cameraId);
			camera = Camera.open(cameraId);
		} else {
			// An explicit id beyond the device count yields null, so openDriver throws
			// IOException.
			if (explicitRequest) {
				Logger.debug("CameraManager", "Requested camera does not exist: " + cameraId);
				camera = null;
			} else {
				Logger.debug("CameraManager", "No camera facing back; returning camera #0");
				camera = Camera.open(0);
			}
		}

		return camera;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Closes the camera driver if still in use.
	 */
	public synchronized void close() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Asks the camera hardware to begin drawing preview frames to the screen.
	 */
	public synchronized void startPreview() {
		long start = System.currentTimeMillis();
		Camera theCamera = camera;
		// previewing stops a second call from restarting the preview or creating a second focus
		// controller.
		if (theCamera != null && !previewing) {
			theCamera.startPreview();
			Logger.debug("CameraManager", "SQY: startPreview.theCamera.startPreview Costs" + (System.currentTimeMillis() - start));
			previewing = true;
			// Each preview start gets a fresh controller; stopPreview cancels it and drops it.
			autoFocusManager = new AutoFocusController(camera);
			autoFocusManager.startFocusRetry();
			Logger.debug("CameraManager", "SQY: startPreview new AutoFocusManager Costs" + (System.currentTimeMillis() - start));
		}
	}

	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	public synchronized void stopPreview() {
		if (autoFocusManager != null) {
			autoFocusManager.cancelFocus();
			autoFocusManager = null;
		}
		if (camera != null && previewing) {
			camera.stopPreview();
			previewing = false;
		}
	}
	public synchronized void setPreviewCallback(Camera.PreviewCallback previewCallback){
		if(camera != null && previewing){
			camera.setPreviewCallback(previewCallback);
		}
	}


	/**
	 * Any RuntimeException, including the NullPointerException when no camera is open, is printed
	 * and becomes a null result.
	 */
	public Parameters getParameters() {
		Parameters parameters = null;
		try {
			parameters = this.camera.getParameters();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return parameters;
	}

	public void setParameters(Parameters parameters) {
		try {
			this.camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes configManager's picture and preview sizes back in one setParameters call; does
	 * nothing when parameters can't be read.
	 */
	public void applySizes() {
		Parameters parameters = getParameters();
		if (parameters != null) {
			Point point = this.configManager.getBestPictureSize();
			parameters.setPictureSize(point.x, point.y);
			point = this.configManager.getBestPreviewSize();
			parameters.setPreviewSize(point.x, point.y);
			setParameters(parameters);
		}
	}

	public void takePicture(final Camera.PictureCallback jpeg) {
		// Only the JPEG callback is passed; shutter and raw callbacks are null.
		if (camera != null)
			camera.takePicture(null, null, jpeg);
	}

	public void requestAutoFocus(final Camera.AutoFocusCallback callback) {
		if (camera != null) {
			try {
				// Cancelling first drops any focus run still in progress before a new one starts
				// with the caller's callback.
				camera.cancelAutoFocus();
				camera.autoFocus(callback);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
