/*
 * Container for the home-page search entrances. The three-argument constructor inflates a
 * LinearLayout container and prepares default image options built from firstEntryIcon. setEntries
 * hands a non-empty list to an EntriesRunnable posted on this view.
 */
package com.uc.searchbox.launcher.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.baselib.utils.ViewUtils;
import com.uc.searchbox.launcher.DrawableRes;
import com.uc.searchbox.launcher.LayoutIds;
import com.uc.searchbox.launcher.engine.dto.SearchEntrances;

import java.util.ArrayList;

public class SearchEntranceView extends FrameLayout {

	Context mContext;
	static int columnCount = 8;
	static int rowCount = 2;
	static int pageSize = 4;
	LinearLayout container;
	DisplayImageOptions displayOptions;
	
	public SearchEntranceView(Context context) {
		super(context);
	}

	public SearchEntranceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchEntranceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		displayOptions = ViewUtils.createDisplayImageOptions(DrawableRes.firstEntryIcon);
		// The container is inflated with no parent, so its root layout_* attributes are dropped
		// and addView gives it FrameLayout's default match-parent params.
		container = (LinearLayout)LayoutInflater.from(mContext).inflate(LayoutIds.entranceLayout, null);
		addView(container);
    }
	
	
	public void setEntries(ArrayList<SearchEntrances> entries){
		if (entries == null || entries.size() == 0){
			return;
		}
		// Posting defers the filling to the view's message queue instead of doing it inside this
		// call.
		post(new EntriesRunnable(this, entries));
	}

}
