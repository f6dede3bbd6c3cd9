/*
 * Horizontal RecyclerView of search entrances. Each constructor runs init, which sets a horizontal
 * linear layout, marks the size fixed, attaches a SearchEntranceAdapter and loads the entrances at
 * once. refreshEntrances reloads them later through the same adapter.
 */
package com.uc.searchbox.card;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.uc.searchbox.adapters.SearchEntranceAdapter;

public class SearchEntranceRecycleView extends RecyclerView {
	private SearchEntranceAdapter entranceAdapter;
	
	public SearchEntranceRecycleView(Context context, AttributeSet attrs,
	            int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public SearchEntranceRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchEntranceRecycleView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {	
		LinearLayoutManager layoutmanger = new LinearLayoutManager(context);
		layoutmanger.setOrientation(LinearLayoutManager.HORIZONTAL);
		
		setLayoutManager(layoutmanger);
		// The view's size will not depend on adapter contents, so item changes skip a full
		// relayout of the view.
		setHasFixedSize(true);
		entranceAdapter = new SearchEntranceAdapter(getContext());
		setAdapter(entranceAdapter);
		refreshEntrances();
	}
	
	public void refreshEntrances() {
		entranceAdapter.loadEntrances();
	}
}
