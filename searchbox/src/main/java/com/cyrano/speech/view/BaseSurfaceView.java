/*
 * Base for surface views that redraw on their own background thread. Construction registers the
 * view as its holder's callback and then calls onInit. surfaceCreated records the measured size
 * and starts a SurfaceThread, which calls onLogic and then drawFrame in a loop. drawFrame clears
 * the locked canvas and hands it to onDrawFrame. surfaceDestroyed and onDetachedFromWindow stop
 * and join the thread. Subclasses supply the three abstract hooks and may call setTransparent and
 * setDuration from onInit.
 */
package com.cyrano.speech.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyrano.speech.log.LogUtils;

public abstract class BaseSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "SurfaceView";

	/**
	 * Measured size captured in surfaceCreated; surfaceChanged does not update these.
	 */
	protected int screenW;
	protected int screenH;

	private SurfaceHolder surfaceHolder = null;
	private SurfaceThread mThread = null;
	/**
	 * Minimum frame period in milliseconds, read by SurfaceThread; it is 1000 unless a subclass
	 * changes it.
	 */
	long animator_duration = 1 * 1000;

	public BaseSurfaceView(Context context) {
		super(context);
		init(context);
	}

	public BaseSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The canvas is locked only when the surface is created and valid; otherwise the frame is
	 * skipped. Exceptions from subclass drawing are logged rather than ending the thread, and a
	 * locked canvas is always posted in finally.
	 */
	final void drawFrame() {
		Canvas canvas = null;
		try {
			synchronized (surfaceHolder) {
				if (null != surfaceHolder && !surfaceHolder.isCreating()
						&& surfaceHolder.getSurface().isValid()) {
					canvas = surfaceHolder.lockCanvas();
				}
				if (null == canvas) {
					LogUtils.e(TAG, "lockCanvas exception: canvas is null!!!");
					return;
				}

				// Clears the surface so the previous frame does not show through a transparent
				// subclass.
				canvas.drawColor(android.R.color.transparent,
						PorterDuff.Mode.CLEAR);

				onDrawFrame(canvas);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "Exception:" + e.getLocalizedMessage());
		} finally {
			if (null != canvas) {
				try {
					surfaceHolder.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					LogUtils.e(TAG, "Exception:" + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * onInit runs from the superclass constructor, before the subclass's own constructor body and
	 * field initialisers. Subclass fields given values in those places are therefore assigned
	 * after onInit returns.
	 */
	private void init(Context context) {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);

		onInit(context);
	}

	/**
	 * Joining ensures no frame is drawn after the surface is gone. Clearing mThread makes a second
	 * call, from the other teardown path, do nothing.
	 */
	private void terminateThread() {
		if (mThread != null) {
			mThread.terminate();
			try {
				mThread.join();
			} catch (InterruptedException e) {
				LogUtils.e(TAG, "Thread not finish!!!");
			}
			mThread = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		terminateThread();

		super.onDetachedFromWindow();
	}

	public abstract void onInit(Context context);

	public abstract void onDrawFrame(Canvas canvas);

	public abstract void onLogic();

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		screenW = this.getMeasuredWidth();
		screenH = this.getMeasuredHeight();

		mThread = new SurfaceThread(this);
		mThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		terminateThread();
	}

	/**
	 * Puts the surface above the window and gives it an alpha channel, so what lies behind shows
	 * through cleared pixels.
	 */
	protected void setTransparent() {
		if (null != surfaceHolder) {
			this.setZOrderOnTop(true);
			surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		}
	}

	protected void setDuration(long duration) {
		this.animator_duration = duration;
	}

	/**
	 * Runs logic and drawing in a loop, sleeping so that each frame takes
	 * at least animator_duration milliseconds.
	 */
	public static class SurfaceThread extends Thread {

		private volatile boolean _run = true;
		final BaseSurfaceView surfaceView;

		public SurfaceThread(BaseSurfaceView surfaceView) {
			super();
			this.surfaceView = surfaceView;
		}

		@Override
		public void run() {
			while (_run) {
				long start = System.currentTimeMillis();

				surfaceView.onLogic();
				surfaceView.drawFrame();

				long end = System.currentTimeMillis();
				long delta = end - start;

				// Sleeps for the rest of the period: with a 50 ms duration and a 12 ms frame it
				// sleeps 38 ms. A frame longer than the duration is followed at once by the next.
				try {
					if (delta < surfaceView.animator_duration)
						Thread.sleep(surfaceView.animator_duration - (end - start));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public synchronized void start() {
			try {
				super.start();
			} catch (Exception e) {
				LogUtils.e("SurfaceView", "Thread already started!!!");
			}
		}

		/**
		 * Only sets the flag; the loop exits after it finishes its current frame and sleep.
		 */
		public synchronized void terminate() {
			_run = false;
		}
	}
}
