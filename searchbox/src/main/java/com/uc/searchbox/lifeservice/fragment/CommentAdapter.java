/*
 * Feeds an expandable list with one group, whose header shows the total comment count, and whose
 * children are the loaded comments or a single empty-state row when none are loaded. The
 * constructor registers the adapter as the pinned-header updater and group-click handler on the
 * fragment's list view, so that list view must already exist. setData replaces the list and
 * appendData extends it; both record the server total and call notifyDataSetChanged, which expands
 * the group again after every refresh. Comment rows are bound by CommentViewHolder, and the group
 * view and the pinned header are both built by createHeaderView and bindHeader.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.commonui.view.PinnedHeaderAdapter;
import com.uc.searchbox.commonui.view.PinnedHeaderExpandableListView;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.comment.Comment;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.theme.DensityUtils;

import java.util.ArrayList;

class CommentAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnGroupClickListener, PinnedHeaderAdapter, PageListAdapter<Comment> {

    final ServiceDetailFragment fragment;
    private LayoutInflater mInflater;
    private ArrayList<Comment> comments;
    private FrameLayout emptyContainer;
    /**
     * Total taken from the last page received; the header shows this number, not comments.size().
     */
    private int totalCount;

    CommentAdapter(ServiceDetailFragment fragment, Context context) {
        this.fragment = fragment;
        mInflater = LayoutInflater.from(context);
        PinnedHeaderExpandableListView lv = (PinnedHeaderExpandableListView)fragment.getListView();
        lv.setOnHeaderUpdateListener(this);
        lv.setOnGroupClickListener(this, false);
    }

    @Override
    public int getGroupCount() {
        // A single fixed group carries the total-comments header.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true consumes the tap, so tapping the header never collapses the group.
        return true;
    }

    @Override
    public void setData(PageListDto<Comment> data) {
        // Stores the list returned by getDataList; appendData later adds to this same field.
        comments = data.getDataList();
        totalCount = data.total;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts child rows of the only group, so an empty result still counts as one row (the
        // empty-state row).
        return getChildrenCount(0);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public void appendData(PageListDto<Comment> data) {
        // Until setData has supplied a list, appended pages are dropped.
        if (comments != null) {
            comments.addAll(data.getDataList());
            totalCount = data.total;
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Expansion is reapplied after every data change, including the refresh that
        // ReplyCommentTask triggers after a reply, so comment rows stay visible.
        expandAllGroups();
    }

    public void expandAllGroups() {
        for (int i = 0; i < getGroupCount(); i++) {
            ((ExpandableListView) fragment.getListView()).expandGroup(i);
        }
    }

    private View createHeaderView() {
        View convertView = mInflater.inflate(
                LayoutRes.comment_header_layout, null);
        // Fixed header height: 41dp converted to pixels; AbsListView params because the view sits
        // in the list.
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(41.0F)));
        CommentHeaderHolder holder = new CommentHeaderHolder();
        holder.mHeaderText = (TextView) convertView
                .findViewById(LifeServiceViewIds.tv_total_comment);
        convertView.setTag(holder);
        return convertView;
    }

    private void bindHeader(CommentHeaderHolder holder, int groupPosition) {
        // Positions outside 0..getGroupCount()-1 leave the text unchanged; otherwise total_comment
        // is formatted with totalCount, e.g. 25.
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            holder.mHeaderText.setText(String.format(fragment
                    .getString(LifeServiceStringIds.total_comment), totalCount));
        }
    }

    private View createItemView() {
        View convertView;
        convertView = mInflater.inflate(LayoutRes.item_comment, null);
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        CommentViewHolder holder = new CommentViewHolder(fragment, convertView);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty list still yields 1 child for the empty-state row; three comments yield
        // 3.
        return isDataEmpty() ? 1 : comments.size();

    }

    @Override
    public View getPinnedHeader(int pos) {
        // A new header view is inflated on every call; nothing here caches it.
        return createHeaderView();
    }

    @Override
    public void updatePinnedHeader(View header, int pos) {
        // Position -1 hides the pinned header; any other position shows it and rebinds the count.
        if (pos == -1) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
            bindHeader((CommentHeaderHolder) header.getTag(), pos);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = createHeaderView();
        }
        bindHeader((CommentHeaderHolder) view.getTag(), groupPosition);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {

        if (isDataEmpty()) {
            // The empty-state container and its CommonEmptyView are built once and reused; the
            // view is also stored on the fragment as emptyView2.
            if (emptyContainer == null) {
                emptyContainer = new FrameLayout(fragment.getActivity());
                fragment.emptyView2 = new CommonEmptyView(fragment.getActivity());
                fragment.emptyView2.setId(LifeServiceViewIds.empty);
                fragment.emptyView2.setBackgroundResource(android.R.color.white);
                fragment.emptyView2.setEmptyMarginTop(fragment.getResources().
                        getDimensionPixelSize(DimensionIds.no_comment_margin_top));
                fragment.emptyView2.setEmptyText(LifeServiceStringIds.empty_no_comment);
                fragment.emptyView2.setEmptyImageBackgroundResource(DrawableResources.ic_no_comment);
                // The inner view is no_comment_height tall; the row below adds
                // common_footer_margin to that height.
                emptyContainer.addView(fragment.emptyView2,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                fragment.getResources().getDimensionPixelSize(
                                        DimensionIds.no_comment_height)));
            }
            // A passed convert view is returned unchanged; because child types 0 and 1 differ, the
            // list only offers an empty-state view here.
            if (view == null) {
                view = emptyContainer;
                view.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, fragment.getResources().getDimensionPixelSize(
                                DimensionIds.no_comment_height) + fragment.getResources().getDimensionPixelSize(DimensionIds.common_footer_margin)
                        )
                );
                // When detailDisabled is set, the fragment also uses this view as its own empty
                // view.
                if (fragment.detailDisabled) {
                    fragment.setEmptyView(fragment.emptyView2);
                }
            }
        } else {
            if (view == null) {
                view = createItemView();
            }
            CommentViewHolder holder = (CommentViewHolder) view.getTag();
            // childPosition indexes comments directly, since the single group holds every comment
            // in order.
            holder.bind(comments.get(childPosition));
        }
        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return comments.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        // Type 0 is the empty-state row and type 1 a comment row, so the list never recycles one
        // as the other.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return isDataEmpty() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isDataEmpty() {
        // Both a null list (before setData) and a list with no entries count as empty.
        return comments == null || comments.size() == 0;
    }
}
