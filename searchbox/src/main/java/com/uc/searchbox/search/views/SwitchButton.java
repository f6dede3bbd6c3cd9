/*
 * A two-state toggle drawn from four bitmaps: an on or off background at the origin and an on or
 * off thumb drawn at horizontal offset startX. A tap flips the state through onClick, while a drag
 * moves the thumb and snaps it to the nearer end on release. Both paths go through changeState,
 * which notifies the listener, but setChecked changes state silently. The bitmaps are decoded from
 * resource ids kept in fields, released on detach and decoded again on the next attach. The view's
 * size always follows the on-background bitmap.
 */
package com.uc.searchbox.search.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.searchbox.search.R;

public class SwitchButton extends View implements View.OnClickListener {
	/**
	 * Set once a move passes the 2px threshold and cleared only on the next press, so the click
	 * that the super call delivers for the same gesture is ignored by onClick.
	 */
	private boolean isDrag;
	private boolean isOn;
	private OnStateChanageListener listener;
	private Bitmap mOffBgBitmap;
	private Bitmap mOffBitmap;
	private Bitmap mOnBgBitmap;
	private Bitmap mOnBitmap;
	private Paint mPaint;
	/**
	 * Thumb's left offset in pixels, kept between 0 and on-background width minus thumb width,
	 * except right after a press, when it holds the raw touch x.
	 */
	private float startX;
	private int mOffBgId;
	private int mOnBgId;
	private int mOnId;
	private int mOffId;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet set) {
		this(context, set, 0);
	}

	public SwitchButton(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initView(set);
	}

	/**
	 * Notifies the listener only when the state actually changes, so repeated calls with the same
	 * value are silent.
	 */
	private void changeState(boolean newState) {
		if (isOn != newState) {
			isOn = newState;
			if (listener != null) {
				listener.onStateChange(this);
			}
		}
	}

	/**
	 * Styleable indices 0 to 3 pick the on thumb, off thumb, on background and off background,
	 * each with a default, and index 4 gives the initial state; the ids are kept so that
	 * onAttachedToWindow can decode again after a detach.
	 */
	private void initView(AttributeSet set) {
		TypedArray ta = getContext().obtainStyledAttributes(set, R.styleable.SwitchButton);
		int offBg = ta.getResourceId(3, R.drawable.switch_button_off_bg);
		int onBg = ta.getResourceId(2, R.drawable.switch_button_on_bg);
		int on = ta.getResourceId(0, R.drawable.switch_button_bg);
		int off = ta.getResourceId(1, R.drawable.switch_button_bg);
		mOffBgId = offBg;
		mOnBgId = onBg;
		mOnId = on;
		mOffId = off;
		Resources res = getResources();
		mOffBgBitmap = BitmapFactory.decodeResource(res, offBg);
		mOnBgBitmap = BitmapFactory.decodeResource(res, onBg);
		mOnBitmap = BitmapFactory.decodeResource(res, on);
		mOffBitmap = BitmapFactory.decodeResource(res, off);
		isOn = ta.getBoolean(4, false);
		// Starts the thumb at the right end when initially on: a 100px background with a 40px
		// thumb gives offset 60.
		startX = isOn ? ((float) (mOnBgBitmap.getWidth() - mOnBitmap.getWidth())) : 0;
		setOnClickListener(this);
		setTag(Boolean.valueOf(false));
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		ta.recycle();
	}

	private void refreshView() {
		invalidate();
	}

	public boolean isOn() {
		return isOn;
	}

	public void onClick(View v) {
		if (!isDrag) {
			changeState(!isOn);
			if (isOn) {
                startX = (float) (mOnBgBitmap.getWidth() - mOffBitmap.getWidth());
            } else {
                startX = (float) 0;
            }
			refreshView();
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A null thumb means onDetachedFromWindow cleared all four bitmaps and the paint together,
		// so checking one of them is enough.
		if (mOnBitmap == null) {
			Resources res = getResources();
			mOffBgBitmap = BitmapFactory.decodeResource(res, mOffBgId);
			mOnBgBitmap = BitmapFactory.decodeResource(res, mOnBgId);
			mOnBitmap = BitmapFactory.decodeResource(res, mOnId);
			mOffBitmap = BitmapFactory.decodeResource(res, mOffId);
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once detached, the bitmaps and paint stay null until the next attach decodes them again.
		mOffBitmap.recycle();
		mOnBitmap.recycle();
		mOnBgBitmap.recycle();
		mOffBgBitmap.recycle();
		mOffBitmap = null;
		mOnBitmap = null;
		mOnBgBitmap = null;
		mOffBgBitmap = null;
		mPaint = null;
	}

	protected void onDraw(Canvas canvas) {
		if (isOn) {
			canvas.drawBitmap(mOnBgBitmap, 0.0f, 0.0f, mPaint);
		} else {
			canvas.drawBitmap(mOffBgBitmap, 0.0f, 0.0f, mPaint);
		}
		canvas.drawBitmap(isOn ? mOnBitmap : mOffBitmap, startX, 0.0f, mPaint);
	}

	/**
	 * The measure specs are ignored; the size is exactly the on-background bitmap's width and
	 * height.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mOnBgBitmap.getWidth(), mOnBgBitmap.getHeight());
	}

	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		switch (event.getAction()) {
		// Press: records the touch x so the move threshold is measured from the press point; it
		// returns without a redraw.
		case 0:
			startX = event.getX();
			isDrag = false;
			return true;
		case 1:
		case 3:
			if (isDrag) {
				// snap the thumb to whichever end it was dragged closer to
				if (((float) mOffBitmap.getWidth()) + (startX * 2.0f) > ((float) mOnBgBitmap.getWidth())) {
					startX = (float) (mOnBgBitmap.getWidth() - mOffBitmap.getWidth());
					changeState(true);
				} else {
					startX = (float) 0;
					changeState(false);
				}
			} else {
				// A tap with no drag restores the offset for the current state; the click
				// delivered afterwards flips the state.
				startX = isOn ? ((float) (mOnBgBitmap.getWidth() - mOffBitmap.getWidth())) : 0;
			}
			break;
		case 2:
			// Moves under 2px are consumed without a redraw; a larger move puts the thumb at the
			// finger's x, clamped to the track, e.g. x 75 on a 100px background with a 40px thumb
			// becomes 60.
			if (Math.abs(event.getX() - startX) >= 2.0f) {
				startX = event.getX();
				startX = startX > ((float) (mOnBgBitmap.getWidth() - mOffBitmap.getWidth())) ? (float) (mOnBgBitmap
						.getWidth() - mOffBitmap.getWidth()) : startX;
				startX = startX < 0.0f ? 0.0f : startX;
				isDrag = true;
			} else {
				return true;
			}
			break;
		// Any other action is consumed without a redraw.
		default:
			return true;
		}
		refreshView();
		return true;
	}

	/**
	 * Unlike changeState, this does not notify the listener.
	 */
	public void setChecked(boolean isChecked) {
		if (isOn != isChecked) {
			isOn = isChecked;
			startX = isOn ? ((float) (mOnBgBitmap.getWidth() - mOffBitmap.getWidth())) : 0;
			refreshView();
		}
	}

	public void setOnStateChanageListener(OnStateChanageListener listener) {
		this.listener = listener;
	}

	public interface OnStateChanageListener {
		void onStateChange(SwitchButton switchButton);
	}
}
