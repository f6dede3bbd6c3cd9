/*
 * Home-page search box with a speech button, a suggestion button and a hint line. Clicks open the
 * speech fragment or the suggestion activity with no transition animation. The hint comes from
 * LibPreference at creation and can be replaced through setHint.
 */
package com.uc.searchbox.launcher.main.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrano.speech.SpeechFragment;
import com.uc.searchbox.baselib.manager.LibPreference;
import com.uc.searchbox.launcher.IdRes;
import com.uc.searchbox.launcher.LayoutIds;
import com.uc.searchbox.search.SearchSuggestActivity;
import com.uc.searchbox.search.activities.CommonFragmentActivity;

/**
 * @Description: 首页搜索框
 */
public class SearchboxView extends RelativeLayout implements View.OnClickListener {

	private Context mContext;
	private TextView hintView;
	
	/**
	 * Only this path, also reached through the other constructors, inflates the layout and
	 * sets hintView, which setHint needs.
	 */
	public SearchboxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(context).inflate(LayoutIds.searchboxLayout, this, true);
		findViewById(IdRes.speechButton).setOnClickListener(this);
		findViewById(IdRes.suggestButton).setOnClickListener(this);
		hintView = (TextView) findViewById(IdRes.hintText);
		setHint(LibPreference.getHomeSearchBoxHint(context));
	}

	public SearchboxView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchboxView(Context context) {
		this(context, null, 0);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == IdRes.speechButton) {
			// Opens SpeechFragment hosted in CommonFragmentActivity, with no title passed.
			Intent intent = CommonFragmentActivity.createIntent(mContext, null, SpeechFragment.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(0, 0);
		} else if (view.getId() == IdRes.suggestButton) {
			Intent intent = new Intent(mContext, SearchSuggestActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(0, 0);
		}
	}

	/**
	 * A null or empty hint sets the line to GONE so it takes no space; any other text makes the
	 * line visible and replaces its text.
	 */
	public void setHint(String hint) {
		if (TextUtils.isEmpty(hint)) {
			hintView.setVisibility(View.GONE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(hint);
		}
	}

}
