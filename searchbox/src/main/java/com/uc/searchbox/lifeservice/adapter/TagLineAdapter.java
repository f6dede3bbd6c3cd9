/*
 * Shows a list mixing section headers and lines of up to three tags. Each item's mType picks the
 * row kind, and each kind inflates its own layout and holder, reused only with rows of the same
 * kind. Tag views get a click listener that opens the tag's link or its service list, using the
 * category list kept here.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.engine.dto.service.Category;
import com.uc.searchbox.engine.dto.service.Tag;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.model.ServiceItem;

import java.util.List;

public class TagLineAdapter extends ArrayAdapter<ServiceItem>
{
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * categories is stored only to be passed on when a tag is tapped.
     */
    public TagLineAdapter(Context context, int resource, List<ServiceItem> items, List<Category> categories)
    {
        super(context, resource, items);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = categories;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        // Type 0 is a tag line; every other type is a section header.
        if (getItemViewType(position) == 0) {
            return createTagLine(position, convertView, parent);
        }

        return createSectionHeader(position, convertView, parent);
    }

    private View createSectionHeader(int position, View convertView, ViewGroup parent)
    {
        ServiceItem item = getItem(position);
        SectionHeaderHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutRes.item_tag_line_header, parent, false);
            holder = new SectionHeaderHolder();
            holder.sectionTitleView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_section_header);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }

        // A null or empty section name shows a fixed fallback text instead.
        if (item.sectionName != null && !item.sectionName.isEmpty()) {
            holder.sectionTitleView.setText(item.sectionName);
        } else {
            holder.sectionTitleView.setText("XX");
        }

        return convertView;
    }

    private View createTagLine(int position, View convertView, ViewGroup parent)
    {
        ServiceItem item = getItem(position);

        TagLineHolder holder;
        // Views are looked up once per inflated row; the holder kept in the tag spares recycled
        // rows from repeating the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutRes.item_tag_line, parent, false);
            holder = new TagLineHolder();
            holder.subCatalogView0 = (TextView) convertView.findViewById(LifeServiceViewIds.tv_sub_catalog_0);
            holder.subCatalogView1 = (TextView) convertView.findViewById(LifeServiceViewIds.tv_sub_catalog_1);
            holder.subCatalogView2 = (TextView) convertView.findViewById(LifeServiceViewIds.tv_sub_catalog_2);
            holder.hotIndicator0 = (ImageView) convertView.findViewById(LifeServiceViewIds.iv_hot_indicator_0);
            holder.hotIndicator1 = (ImageView) convertView.findViewById(LifeServiceViewIds.iv_hot_indicator_1);
            holder.hotIndicator2 = (ImageView) convertView.findViewById(LifeServiceViewIds.iv_hot_indicator_2);
            convertView.setTag(holder);
        } else {
            holder = (TagLineHolder) convertView.getTag();
        }

        // The three slots map in order to the item's first, second and third tag.
        bindTag(holder.subCatalogView0, item.firstTag, holder.hotIndicator0);
        bindTag(holder.subCatalogView1, item.secondTag, holder.hotIndicator1);
        bindTag(holder.subCatalogView2, item.thirdTag, holder.hotIndicator2);

        return convertView;
    }

    /**
     * A missing tag is made INVISIBLE rather than GONE, so it keeps its space and the other tags
     * stay in their columns; its hot marker is hidden. A present tag gets a new listener on each
     * bind, so a recycled view opens the tag it now shows.
     */
    private void bindTag(TextView tagView, Tag tag, View indicatorView)
    {
        if (tag != null) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tag.tagName);
            tagView.setOnClickListener(new TagClickListener(this, mContext, tag));

            if (tag.tagHot) {
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                indicatorView.setVisibility(View.GONE);
            }
        } else {
            tagView.setVisibility(View.INVISIBLE);
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Two view types let the list recycle header and tag-line views apart, which the holder casts
     * in both create methods depend on.
     */
    @Override public int getViewTypeCount()
    {
        return 2;
    }

    @Override public int getItemViewType(int position)
    {
        // Any non-zero mType maps to 1, so the value stays within the count of two types.
        return getItem(position).mType == 0 ? 0 : 1;
    }

    /**
     * Category list that TagClickListener forwards to the service list screen.
     */
    List<Category> categories;
}
