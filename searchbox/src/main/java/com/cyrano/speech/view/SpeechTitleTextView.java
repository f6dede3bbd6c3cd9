/*
 * Shows one centred line of title or error text on a transparent surface redrawn every 50 ms. Both
 * kinds share one paint. setTitleText and setErrorText switch its colour and size, using
 * ConfigManager and the dimension resources, then replace the text. onDrawFrame lays that text out
 * across the full width on the next frame.
 */
package com.cyrano.speech.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.cyrano.speech.manager.ConfigManager;
import com.uc.searchbox.search.R;

public class SpeechTitleTextView extends BaseSurfaceView {
	private TextPaint mTitlePaint;

	/**
	 * Pixel sizes read once in onInit; the shared paint is switched between them.
	 */
	private int mTitleSize;
	private int mErrorSize;
	
	private String mTitle;

	private StaticLayout mLayout;

	public SpeechTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDrawFrame(Canvas canvas) {
		if (null != canvas) {
			canvas.save();

			mLayout = new StaticLayout(mTitle, mTitlePaint, screenW,
					Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
			mLayout.draw(canvas);

			canvas.restore();
		}
	}

	@Override
	public void onInit(Context context) {
		super.setTransparent();
		super.setDuration(50l);

		mTitlePaint = new TextPaint();
		mTitlePaint.setAntiAlias(true);

		mTitleSize = context.getResources().getDimensionPixelOffset(
				R.dimen.title_size);
		mErrorSize = context.getResources().getDimensionPixelOffset(
				R.dimen.error_size);

		mTitlePaint.setTextSize(mTitleSize);
		mTitlePaint.setColor(ConfigManager.getTextTitleColor());
	}

	@Override
	public void onLogic() {
	}
	
	/**
	 * Switches the shared paint to the error colour and size; a later setTitleText switches it
	 * back.
	 */
	public void setErrorText(String error) {
		mTitlePaint.setColor(ConfigManager.getTextErrorColor());
		mTitlePaint.setTextSize(mErrorSize);
		mTitle = error;
	}
	
	public void setTitleText(String title) {
		mTitlePaint.setColor(ConfigManager.getTextTitleColor());
		mTitlePaint.setTextSize(mTitleSize);
		mTitle = title;
	}
}
