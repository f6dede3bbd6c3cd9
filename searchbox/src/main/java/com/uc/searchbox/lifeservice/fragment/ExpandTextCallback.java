/*
 * Receives text from the long text view and shows it in a description view sized to fit beside the
 * long view, together with the more view that CollapseTextClickListener later hides.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.lifeservice.view.LongTextView;
import com.uc.searchbox.lifeservice.view.TextCallback;

class ExpandTextCallback implements TextCallback {
	final ServiceDetailFragment fragment;
	final TextView descView;
	final LongTextView longTextView;
	final TextView moreView;

	ExpandTextCallback(ServiceDetailFragment fragment, TextView descView, LongTextView longTextView, TextView moreView) {
		this.fragment = fragment;
		this.descView = descView;
		this.longTextView = longTextView;
		this.moreView = moreView;
	}

	@Override
	public void showText(String text) {
		ViewGroup.LayoutParams params = descView.getLayoutParams();
		// Leaves 70 dp of the long view's width unused; for example, a 1000 px long view at 3 px
		// per dp gives 790 px. The width is read at call time and is zero before layout.
		params.width = longTextView.getWidth() - UiUtils.dpToPx(70.0F);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		descView.setText(text);
		descView.setLayoutParams(params);
		descView.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.VISIBLE);
	}
}
