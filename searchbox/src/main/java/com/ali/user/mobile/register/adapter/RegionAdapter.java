/*
 * Backs a list of regions in which each row shows a region name and number, and a letter header
 * appears on rows flagged to display one. getView reuses row views through a ViewHolder stored in
 * the view's tag, so the findViewById lookups run only when a row is first inflated.
 */
package com.ali.user.mobile.register.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUPinnedHeaderListView.PinnedHeaderAdapter;

import java.util.List;

public class RegionAdapter extends BaseAdapter implements  PinnedHeaderAdapter{
	private Context mContext;
	private List<RegionInfo> list = null;

	public RegionAdapter(Context context, List<RegionInfo> list) {
		// The application context is held instead of the passed one, so the adapter does not keep
		// an activity alive through this field.
		this.mContext = context.getApplicationContext();
		// The list is kept by reference, so changes to it appear after the list refreshes; a null
		// list makes getCount throw a NullPointerException.
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			// The row is inflated without a parent, so the layout attributes on the row's root are
			// not applied from the list.
			view = LayoutInflater.from(mContext).inflate(R.layout.region, null);
			viewHolder = new ViewHolder();
			viewHolder.mHeaderLayout = (LinearLayout) view.findViewById(R.id.contact_item_head);
			viewHolder.mHeaderText = (TextView) view.findViewById(R.id.contact_item_header_text);
			viewHolder.mRegiontNameText = (TextView) view.findViewById(R.id.region_name);
			viewHolder.mRegionNubmerText = (TextView) view.findViewById(R.id.region_number);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		RegionInfo mContact = list.get(position);
		// Both branches set the header visibility and the background, because a recycled view can
		// still carry the other state from its previous row.
		if (mContact.isDisplayLetter) {
			viewHolder.mHeaderLayout.setVisibility(View.VISIBLE);
			viewHolder.mHeaderText.setText(mContact.mCharacter);
			view.setBackgroundColor(Color.WHITE);
		} else {
			viewHolder.mHeaderLayout.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.aliuser_region_item_bg);
		}

		viewHolder.mRegiontNameText.setText(mContact.mRegionName);
		viewHolder.mRegionNubmerText.setText(mContact.mRegionNumber);
		return view;
	}
	
	class ViewHolder {
		private LinearLayout mHeaderLayout;
		private TextView mHeaderText;
		private TextView mRegiontNameText;
		private TextView mRegionNubmerText;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		return 0;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		
	}
	
}
