/*
 * Draws a microphone-style button: an icon centred at half the width and 76% of the height, with
 * three filled circles behind it. The circles' radii follow the speech state and the audio level.
 * start, stop and tail set the state, and onLogic, run each frame on the drawing thread, grows or
 * shrinks the radii for BEGIN, END and TAIL. During PROCESS, setRms is called from outside and
 * steps the radii toward targets proportional to the level. All radii are clamped between the icon
 * radius and mMaxRadius. Touches on the icon swap in the pressed bitmap and are forwarded to the
 * registered listener.
 */
package com.cyrano.speech.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyrano.speech.manager.ConfigManager;
import com.cyrano.speech.utils.DensityUtil;

public class SpeechRippleView extends BaseSurfaceView {

	private float mRadius;

	private BitmapDrawable mIconHi;
	private BitmapDrawable mIconNo;
	private Bitmap mIcon;

	private float mCenX;
	private float mCenY;

	private Paint mPaint;
	private Paint mInnerPaint;
	private Paint mUpperPaint;
	private Paint mOuterPaint;

	private float mInnerRadius;
	private float mUpperRadius;
	private float mOuterRadius;
	
	private final float RATIO_X = 0.5f;
	private final float RATIO_Y = 0.76f;

	/**
	 * These constants are set in the constructor, after onInit has already run from the superclass
	 * constructor, so onInit cannot use them. dip2px adds 0.5, so at density 2 mInnerMultiple is
	 * 1.7 × 2 + 0.5 = 3.9.
	 */
	private final float mInnerMultiple;
	private final float mUpperMultiple;
	private final float mOuterMultiple;

	private final float mMaxRadius;

	private final float mZoomInStep;
	private final float mZoomOutStep;
	private final float mZoomSlowStep;

	private final float mInnerZoomStep;
	private final float mUpperZoomStep;
	private final float mOuterZoomStep;

	/**
	 * Has no field initialiser, so the END value set in onInit survives the constructor.
	 */
	private State mState;

	private boolean isPress = false;

	private OnTouchListener mListener;

	public SpeechRippleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mInnerMultiple = DensityUtil.dip2px(context, 1.7f);
		mMaxRadius = DensityUtil.dip2px(context, 105f);

		mZoomInStep = DensityUtil.dip2px(context, 5f);
		mZoomOutStep = DensityUtil.dip2px(context, 5f);

		mInnerZoomStep = DensityUtil.dip2px(context, 0.77f);
		mUpperZoomStep = DensityUtil.dip2px(context, 1.11f);
		mOuterZoomStep = DensityUtil.dip2px(context, 0.77f);

		mZoomSlowStep = DensityUtil.dip2px(context, 0.33f);

		mUpperMultiple = DensityUtil.dip2px(context, 2.0f);
		mOuterMultiple = DensityUtil.dip2px(context, 3.33f);
	}

	/**
	 * Clamps r into [mRadius, mMaxRadius]; if the icon radius is larger than mMaxRadius, the icon
	 * radius wins. At density 2, mMaxRadius is 210.5, so with a 100×80 icon (mRadius 40) a radius
	 * of 300 becomes 210.5 and a radius of 10 becomes 40.
	 */
	private float effective(float r) {
		return Math.max(Math.min(r, mMaxRadius), mRadius);
	}

	@Override
	public void onDrawFrame(Canvas canvas) {
		if (null != canvas) {
			int w;
			int h;
			canvas.save();

			canvas.drawColor(ConfigManager.getBgColor());
			canvas.drawCircle(mCenX, mCenY, mOuterRadius, mOuterPaint);
			canvas.drawCircle(mCenX, mCenY, mUpperRadius, mUpperPaint);
			canvas.drawCircle(mCenX, mCenY, mInnerRadius, mInnerPaint);

			w = mIcon.getWidth();
			h = mIcon.getHeight();
			// Integer halving centres the bitmap on the ripple centre.
			canvas.drawBitmap(mIcon, mCenX - w / 2, mCenY - h / 2, mPaint);

			canvas.restore();
		}
	}

	@Override
	public void onInit(Context context) {
		// A 5 ms period lets the ripples animate at up to about 200 frames a second.
		super.setDuration(5l);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		mInnerPaint = new Paint();
		mInnerPaint.setAntiAlias(true);
		mInnerPaint.setColor(ConfigManager.getInnerColor());

		mUpperPaint = new Paint();
		mUpperPaint.setAntiAlias(true);
		mUpperPaint.setColor(ConfigManager.getUpperColor());

		mOuterPaint = new Paint();
		mOuterPaint.setAntiAlias(true);
		mOuterPaint.setColor(ConfigManager.getOuterColor());

		Resources resource = context.getResources();
		mIconNo = (BitmapDrawable) resource.getDrawable(ConfigManager
				.getIconNo());
		mIconHi = (BitmapDrawable) resource.getDrawable(ConfigManager
				.getIconHi());

		mIcon = mIconNo.getBitmap();

		mState = State.END;
	}

	@Override
	public void onLogic() {
		// Recomputed every frame because the icon swaps on press and the screen size is known only
		// after the surface is created.
		mRadius = Math.min(mIcon.getWidth() / 2f, mIcon.getHeight() / 2f);
		mCenX = screenW * RATIO_X;
		mCenY = screenH * RATIO_Y;

		// BEGIN grows only the outer circle; once it reaches mMaxRadius, the next setRms call
		// switches to PROCESS, during which onLogic changes no radius. END shrinks every circle
		// quickly, and TAIL shrinks them slowly with the outer one at half speed.
		if (State.BEGIN == mState) {
			if (mOuterRadius < mMaxRadius) {
				mOuterRadius += mZoomInStep;
			}
		} else if (State.END == mState) {
			if (mOuterRadius > mRadius) {
				mOuterRadius -= mZoomOutStep;
			}
			if (mInnerRadius > mRadius) {
				mInnerRadius -= mZoomOutStep;
			}
			if (mUpperRadius > mRadius) {
				mUpperRadius -= mZoomOutStep;
			}
		} else if (State.TAIL == mState) {
			if (mInnerRadius > mRadius) {
				mInnerRadius -= mZoomSlowStep;
			}
			if (mUpperRadius > mRadius) {
				mUpperRadius -= mZoomSlowStep;
			}
			if (mOuterRadius > mRadius) {
				mOuterRadius -= mZoomSlowStep / 2;
			}
		}
		
		mOuterRadius = effective(mOuterRadius);
		mUpperRadius = effective(mUpperRadius);
		mInnerRadius = effective(mInnerRadius);
	}

	/**
	 * Inside the icon circle the event goes to the listener, except an ACTION_UP while pressed,
	 * which the block below delivers so it is not sent twice. An ACTION_UP anywhere after a press
	 * inside restores the normal icon and is reported even if the finger has left the circle.
	 * Every event is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		float dx = Math.abs(mCenX - x);
		float dy = Math.abs(mCenY - y);
		
		// The hit area is a circle of mRadius around the centre.
		if (dx * dx + dy * dy <= mRadius * mRadius) {
			if (mListener != null
					&& !(isPress && MotionEvent.ACTION_UP == event.getAction())) {
				mListener.onTouch(this, event);
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isPress = true;
				mIcon = mIconHi.getBitmap();
			}
		}
		if (isPress && MotionEvent.ACTION_UP == event.getAction()) {
			isPress = false;
			mIcon = mIconNo.getBitmap();
			if (mListener != null) {
				mListener.onTouch(this, event);
			}
		}
		return true;
	}

	/**
	 * The listener is kept for onTouchEvent rather than installed on the view, so it only sees the
	 * filtered events.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		this.mListener = l;
	}

	/**
	 * Each call moves every radius by one fixed step toward its multiple of rms, not straight to
	 * it. At density 2 with rms 10, the inner target is 3.9 × 10 = 39, and an inner radius of 30
	 * grows by 0.77 × 2 + 0.5 = 2.04 to 32.04.
	 */
	public void setRms(float rms) {
		if (mOuterRadius >= mMaxRadius) {
			mState = State.PROCESS;
		}

		if (State.PROCESS == mState) {
			if (mInnerRadius < mInnerMultiple * rms) {
				mInnerRadius += mInnerZoomStep;
			} else if (mInnerRadius > mInnerMultiple * rms) {
				mInnerRadius -= mInnerZoomStep;
			}

			if (mUpperRadius < mUpperMultiple * rms) {
				mUpperRadius += mUpperZoomStep;
			} else if (mUpperRadius > mUpperMultiple * rms) {
				mUpperRadius -= mUpperZoomStep;
			}

			if (mOuterRadius < mOuterMultiple * rms) {
				mOuterRadius += mOuterZoomStep;
			} else if (mOuterRadius > mOuterMultiple * rms) {
				mOuterRadius -= mOuterZoomStep;
			}
			
			mOuterRadius = effective(mOuterRadius);
			mUpperRadius = effective(mUpperRadius);
			mInnerRadius = effective(mInnerRadius);
		}
	}

	public void start() {
		mState = State.BEGIN;
	}

	public void stop() {
		mState = State.END;
	}

	public void tail() {
		mState = State.TAIL;
	}

	/**
	 * BEGIN is entered by start, PROCESS only by setRms, TAIL by tail, and END by stop and onInit.
	 */
	enum State {
		BEGIN, PROCESS, TAIL, END,
	}
}
