/*
 * A search bar with a clearable edit field, a search button and a back control. Each text change
 * goes through SearchTextWatcher to updateSearchButton, which disables the button while the
 * trimmed text is empty. A button click and an IME editor action both reach notifySearch, which
 * passes the trimmed keyword and whether the IME triggered it to the ResultCallback. Back calls
 * the Cancelable if one is set and otherwise finishes the hosting Activity. Both listeners are
 * optional; with no search listener set, searches are dropped.
 */
package com.uc.searchbox.lifeservice.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.commonui.view.ClearableEditText;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class SearchBox extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

	private ClearableEditText searchEditText;

	private TextView searchButton;

	private LinearLayout searchContainer;

	private ResultCallback searchListener;

	private Cancelable cancelListener;

	/**
	 * Only the XML constructor exists, so this view is built from layouts.
	 */
	public SearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	private void setupViews(Context context) {

		LayoutInflater.from(context).inflate(LayoutRes.search_service_box, this, true);
		setOrientation(VERTICAL);

		searchContainer = (LinearLayout) findViewById(LifeServiceViewIds.search_box_container);
		searchEditText = (ClearableEditText) findViewById(LifeServiceViewIds.search_box_et);
		searchEditText.initClearable();
		searchEditText.setOnEditorActionListener(this);

		searchButton = (TextView) findViewById(LifeServiceViewIds.search_btn);
		setBackgroundResource(ColorIds.transparent);
		searchButton.setOnClickListener(this);
		findViewById(LifeServiceViewIds.sug_back).setOnClickListener(this);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		// Run once here so the button state matches any initial text before the user types.
		updateSearchButton();
	}

	/**
	 * Example: "  " trims to "" and disables the button, while " tea " trims to "tea" and enables
	 * it. Both branches show the same label, and the enabled branch only calls setText when the
	 * label differs.
	 */
	final void updateSearchButton() {

		if (TextUtils.isEmpty(searchEditText.getEditableText()
				.toString()
				.trim())) {
			searchButton.setText(getContext()
					.getString(LifeServiceStringIds.search));
			searchButton.setEnabled(false);
		} else {

			searchButton.setEnabled(true);

			String search = getContext()
					.getString(LifeServiceStringIds.search);
			if (!searchButton.getText()
					.equals(search)) {
				searchButton.setText(search);
			}
		}
	}

	public ClearableEditText getClearableEditText() {
		return searchEditText;
	}

	public void setSearchListener(ResultCallback l) {
		this.searchListener = l;
	}

	public void setCancelListener(Cancelable l) {
		this.cancelListener = l;
	}

	@Override
	public void onClick(View v) {
		// One listener serves both controls, so the clicked view's id selects the action.
		if (v.getId() == LifeServiceViewIds.search_btn) {

			notifySearch(false);

		} else if (v.getId() == LifeServiceViewIds.sug_back) {

			if (cancelListener != null) {
				// A set Cancelable takes over the back action. Without one, the Context must be an
				// Activity for the fallback cast.
				cancelListener.cancel();
			} else {
				((Activity) getContext()).finish();
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		notifySearch(true);
		return true;
	}

	public TextView getSearchButton() {
		return searchButton;
	}

	public LinearLayout getSearchContainer() {
		return searchContainer;
	}

	/**
	 * The IME path is not gated by the button's enabled state, so an empty keyword can reach the
	 * callback from there.
	 */
	private void notifySearch(boolean triggeredByIme) {
		if (searchListener != null) {
			String keyWord = searchEditText.getEditableText()
					.toString()
					.trim();

			searchListener.notifyResult(keyWord, triggeredByIme);
		}
	}
}
