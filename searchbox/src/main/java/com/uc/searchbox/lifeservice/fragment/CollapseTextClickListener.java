/*
 * On click, switches the long text view back to its normal text and hides the description and more
 * views, undoing what ExpandTextCallback shows.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.view.LongTextView;

class CollapseTextClickListener implements View.OnClickListener {
	final ServiceDetailFragment fragment;
	final LongTextView longTextView;
	final TextView descView;
	final TextView moreView;

	CollapseTextClickListener(ServiceDetailFragment fragment, LongTextView longTextView, TextView descView, TextView moreView) {
		this.fragment = fragment;
		this.longTextView = longTextView;
		this.descView = descView;
		this.moreView = moreView;
	}

	@Override
	public void onClick(View v) {
		longTextView.setNormalText();
		// GONE is used, so both views take no layout space after collapsing.
		descView.setVisibility(View.GONE);
		moreView.setVisibility(View.GONE);
	}
}
