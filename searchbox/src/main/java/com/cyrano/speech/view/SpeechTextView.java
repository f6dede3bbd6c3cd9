/*
 * Shows recognised speech text on a transparent surface redrawn every 50 ms. setPartialResults and
 * setResults split the text into a hint and a result. Each frame, both are laid out across the
 * full width from the top-left, with the result drawn over the hint. The part of the hint it
 * covers shows in the result colour and the rest in the hint colour.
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

public class SpeechTextView extends BaseSurfaceView {
	private TextPaint mHintPaint;
	private TextPaint mResultPaint;

	/**
	 * These start empty so the first partial result always passes the startsWith test.
	 */
	private String mHint = "";
	private String mResult = "";

	private StaticLayout mLayout;

	public SpeechTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDrawFrame(Canvas canvas) {
		if (null != canvas) {
			canvas.save();

			mLayout = new StaticLayout(mHint, mHintPaint, screenW,
					Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
			mLayout.draw(canvas);

			mLayout = new StaticLayout(mResult, mResultPaint, screenW,
					Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
			mLayout.draw(canvas);

			canvas.restore();
		}
	}

	@Override
	public void onInit(Context context) {
		super.setTransparent();
		super.setDuration(50l);

		int size = context.getResources().getDimensionPixelOffset(
				R.dimen.result_size);

		mHintPaint = new TextPaint();
		mHintPaint.setAntiAlias(true);
		mHintPaint.setTextSize(size);
		mHintPaint.setColor(ConfigManager.getTextHintColor());

		mResultPaint = new TextPaint();
		mResultPaint.setAntiAlias(true);
		mResultPaint.setTextSize(size);
		mResultPaint.setColor(ConfigManager.getTextResultColor());
	}

	@Override
	public void onLogic() {
	}

	/**
	 * When the new text extends the previous hint, the previous hint becomes the result: hint
	 * "wea" followed by "weather" gives result "wea". Otherwise all but the last two characters
	 * become the result: "hello" gives "hel". Text of two characters or fewer that does not extend
	 * the hint changes nothing. results must not be null.
	 */
	public void setPartialResults(String results) {
		if (results.startsWith(mHint)) {
			mResult = mHint;
			mHint = results;
		} else if (results.length() > 2) {
			mResult = results.substring(0, results.length() - 2);
			mHint = results;
		}
	}

	/**
	 * Both fields are equal, so the final text is drawn entirely in the result colour.
	 */
	public void setResults(String results) {
		mResult = results;
		mHint = mResult;
	}

}
