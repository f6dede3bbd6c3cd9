/*
 * List adapter for the child entries of one FilterTab, picked by its index in the shared tab list.
 * Each count request finds the first selected group in that tab's source and lists that group's
 * children. getItem and getView read children of the group found there, so getCount must run
 * before them, as a ListView does. Binding a row marks it with a check drawable when its item is
 * selected and records its position.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;

import java.util.ArrayList;

public class FilterChildAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int selectedGroup;
    /**
     * Stays -1 until a selected row is bound, then holds the position of the last selected row
     * that getView bound.
     */
    private int selectedChild = -1;
    private int mIndex;
    private ArrayList<FilterTab> filterTabs;
    private Context mContext;
    
    public FilterChildAdapter(int index, Context context, ArrayList<FilterTab> data) {
        mIndex = index;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterTabs = data;
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }
    
    public int getSelectedChild(){
    	return selectedChild;
    }

    @Override
    public int getCount() {
        // If no group is selected, selectedGroup keeps its earlier value, 0 at first.
        // SortFilterSource reports zero groups, so for it the loop never runs and the count is
        // getChildrenCount(0), its four sort options.
        for (int i = 0; i < filterTabs.get(mIndex).getSource().getGroupCount(); i++) {
            if (filterTabs.get(mIndex).getSource().getGroup(i).isSelected()) {
                selectedGroup = i;
                break;
            }
        }
        return filterTabs.get(mIndex).getSource().getChildrenCount(selectedGroup);
    }

    @Override
    public Object getItem(int position) {
        return filterTabs.get(mIndex).getSource().getChild(selectedGroup, position);   
}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildViewHolder holder = null;

        if (view == null) {
            view = mInflater.inflate(LayoutRes.uik_listitem_filter_child, null);
            holder = new ChildViewHolder();
            // The inflated layout's root is used as the TextView itself, so that layout must be a
            // single TextView.
            holder.text = (TextView) view;
            // The extra 10dp left padding is set only when a row is first inflated. Recycled rows
            // already carry it, and all rows here come from the same tab.
            if(filterTabs.get(mIndex).getLevel()==FilterTab.FilterLevel.ONLY_CHILD){
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                holder.text.setPadding(padding, holder.text.getPaddingTop(), holder.text.getPaddingRight(), holder.text.getPaddingBottom());
            }
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        FilterItem item = (FilterItem) getItem(position);
        holder.text.setText(item.getTitle());
        if (item.isSelected()) {
            selectedChild = position;
            Drawable d = mContext.getResources().getDrawable(DrawableResources.uik_icon_selected);
            holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        } else {
        	holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return view;
    }
}
