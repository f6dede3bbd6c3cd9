/*
 * A SpannableStringBuilder that appends a piece of text and spans exactly that piece in one call,
 * returning itself for chaining.
 */
package com.uc.searchbox.commonui.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * SpannableStringBuilder that can append text together with a span
 */
public class SpannableTextBuilder extends SpannableStringBuilder {

	/**
	 * With exclusive-exclusive spans, text inserted right at a span's edges is not absorbed into
	 * that span.
	 */
	private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

	public SpannableTextBuilder() {
		super("");
	}

	public SpannableTextBuilder(CharSequence text) {
		super(text);
	}

	public SpannableTextBuilder appendWithSpan(CharSequence text, Object span) {
		append(text);
		// The range is taken after appending: from a length of 5, appending "abc" spans 5 to 8.
		applySpan(span, length() - text.length(), length());
		return this;
	}

	@Override
	public SpannableTextBuilder append(CharSequence text) {
		super.append(text);
		return this;
	}

	private void applySpan(Object span, int start, int end) {
		setSpan(span, start, end, flag);
	}


	/**
	 * Same as appendWithSpan.
	 */
	public SpannableTextBuilder appendSpanned(CharSequence text, Object span) {
		return appendWithSpan(text, span);
	}
}
