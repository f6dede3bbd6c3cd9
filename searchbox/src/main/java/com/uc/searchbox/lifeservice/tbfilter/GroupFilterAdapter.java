/*
 * List adapter for the groups of one FilterTab in a shared tab list. Each row shows the group
 * title, a selected or unselected background and text color, and an optional category icon. The
 * selected group index starts from the constructor argument and is updated whenever getView binds
 * a selected item. Icons come from FilterIconPair entries read by row position. The image for the
 * other state is fetched in advance, so a change of selection can draw from the loader's cache.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.util.ArrayList;
import java.util.List;

public class GroupFilterAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts as the constructor value and becomes the position of each selected row as getView
     * binds it.
     */
    private int selectedGroup = -1;
    private int mIndex;
    private ArrayList<FilterTab> filterTabs;
    /**
     * May be null, in which case every row hides its icon. Otherwise it needs an entry for each
     * group position. FilterDataUtil.buildIconPairs gives one per category, in the same order as
     * CategoryFilterSource's groups.
     */
    private List<FilterIconPair> iconPairs;
    DisplayImageOptions imageOptions;

    public GroupFilterAdapter(int index, Context context, ArrayList<FilterTab> data, int selectedGroup, List<FilterIconPair> category_logos) {
        this.mIndex = index;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filterTabs = data;
        this.selectedGroup = selectedGroup;
        this.iconPairs = category_logos;
        imageOptions = ImageOptionsFactory.getInstance().getDefaultOptions();
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Any exception while reaching the source, such as an index past the end of the tab list
        // or a null source, yields zero rows instead of propagating.
        try{
            count = filterTabs.get(mIndex).getSource().getGroupCount();
        }catch(Exception e){
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return filterTabs.get(mIndex).getSource().getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder = null;

        if (view == null) {
            // This layout is searched by id below for the text, the root LinearLayout and the icon
            // inside that root.
            view = mInflater.inflate(LayoutRes.uik_listitem_filter_group_with_icon, null);
            holder = new GroupViewHolder();
            holder.text = (TextView) view.findViewById(LifeServiceViewIds.filter_group_text);
            holder.root = (LinearLayout) view.findViewById(LifeServiceViewIds.root);
            holder.categoryIcon = (ImageView) holder.root.findViewById(LifeServiceViewIds.iv_category);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        FilterItem item = (FilterItem) getItem(position);
        holder.text.setText(item.getTitle());
        if (item.isSelected()) {
            selectedGroup = position;
            // Both branches set the background and text color, so a recycled row does not keep the
            // look of its previous item.
            holder.root.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            holder.text.setTextColor(Color.parseColor("#ff5000"));
        } else {
            holder.root.setBackgroundColor(mContext.getResources().getColor(ColorIds.dark_efefef));
            holder.text.setTextColor(Color.parseColor("#999999"));
        }
        if(iconPairs!=null) {
            bindIconPair(item, holder, position);
        }else{
            hideIcon(holder);
        }
        return view;
    }

    // Shows the icon for the current state and preloads the other one
    private void bindIconPair(FilterItem item, GroupViewHolder holder, int position) {
        holder.categoryIcon.setVisibility(View.VISIBLE);
        FilterIconPair pair = iconPairs.get(position);
        if(item.isSelected()){
            ImageLoader.getInstance().displayImage(
                pair.pressedUrl, holder.categoryIcon, imageOptions);
            // loadImage with a null listener only fetches the other-state image; nothing is
            // displayed from it here.
            ImageLoader.getInstance().loadImage(pair.normalUrl, imageOptions, null);
        }else{
            ImageLoader.getInstance().displayImage(
                pair.normalUrl, holder.categoryIcon, imageOptions);
            ImageLoader.getInstance().loadImage(pair.pressedUrl, imageOptions, null);
        }
    }

    private void hideIcon(GroupViewHolder holder) {
        holder.categoryIcon.setVisibility(View.GONE);
    }
}
