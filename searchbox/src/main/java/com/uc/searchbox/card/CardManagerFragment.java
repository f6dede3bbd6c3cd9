/*
 * Fragment that shows a list of cards to manage. onCreateView puts the list view and loading view
 * into a CardViewHolder and passes it with the inflater to a CardListAdapter set on the list. On
 * pause it asks the shared CardManager for a header refresh and reports position 203. On destroy
 * it drops its adapter and holder and clears the manager's listener.
 */
package com.uc.searchbox.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;

public class CardManagerFragment extends BaseFragment {

	private CardViewHolder views;
	private CardListAdapter cardAdapter;
	private ListView mListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With a null root, layout params declared on the XML root are not applied; the fragment
		// container attaches the returned view.
		View ret = inflater.inflate(R.layout.card_manager_layout, null);
		views = new CardViewHolder();
		mListView = (ListView)ret.findViewById(R.id.card_manager_drag_list);
		views.footerView = mListView;
		views.titleView = ret.findViewById(R.id.card_manager_loading);
		
		cardAdapter = new CardListAdapter(inflater, views);
		mListView.setAdapter(cardAdapter);
		
		return ret;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		cardAdapter = null;
		views = null;
		CardManager.getInstance().setListener(null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		CardManager.getInstance().requestHeaderRefresh();
		CardManager.getInstance().notifyPosition(203);
	}
}
