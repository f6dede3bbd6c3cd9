/*
 * Feeds a pinned-header expandable list with recommendation blocks, one group per block and one or
 * more children below it, keyed by each block's type: 0 is a five-column service grid, 1 is a
 * banner gallery and 2 is a list of services drawn through a ServiceContactAdapter. setData and
 * appendData fill the shared blocks list and the category adapter. They then call
 * notifyDataSetChanged, which also expands every group, so children are visible without any group
 * click. Only type-2 groups get a visible "more categories" header, and only clicks on type-2
 * children open a service detail screen and fire a follow-up request.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.PinnedHeaderAdapter;
import com.uc.searchbox.commonui.view.PinnedHeaderExpandableListView;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.dto.vicinity.RecommendBlock;
import com.uc.searchbox.engine.request3.ServiceExtraInfoTask;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.MyServiceDetailFragment;
import com.uc.searchbox.lifeservice.fragment.ServiceDetailFragment;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.lifeservice.view.ContentListCallback;
import com.uc.searchbox.lifeservice.view.GalleryPagerView;
import com.uc.searchbox.ptr.PageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐-手艺人频道
 *
 */
public class RecommendCraftAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderAdapter,
        PageListAdapter<RecommendBlock> {
    /**
     * Null until the first setData call; every group position used by the callbacks below indexes
     * straight into this list.
     */
    private List<RecommendBlock> blocks = null;
    private DisplayImageOptions imageOptions;
    Context mContext;
    /**
     * The list this adapter registers itself on in the constructor, and whose groups
     * expandAllGroups opens after every data change.
     */
    PinnedHeaderExpandableListView pinnedListView;
    /**
     * One listener instance shared by every "more categories" view, both group headers and pinned
     * headers.
     */
    private View.OnClickListener mOnClickListener = new ViewAllCategoriesListener(this);
    /**
     * Created lazily in fillCategoryAdapter and not here, so it exists only after setData has
     * received non-null data; type-2 child views and clicks read it without a null check.
     */
    private ServiceContactAdapter categoryAdapter;
    /**
     * Handed to every banner adapter built in createBlockView so banner item clicks come back to
     * this adapter.
     */
    ContentClickListener bannerListener = new PagerItemClickListener(this);

    /**
     * Registers this adapter as the list's pinned-header source and as its group-click and
     * child-click listener, so the list calls back into the methods below.
     */
    public RecommendCraftAdapter(Context context, PinnedHeaderExpandableListView pinnedListView) {
        this.mContext = context;
        imageOptions = ImageOptionsFactory.createOptions(DrawableResources.default_service_image);
        this.pinnedListView = pinnedListView;

        this.pinnedListView.setOnHeaderUpdateListener(this);
        this.pinnedListView.setOnGroupClickListener(this, false);
        this.pinnedListView.setOnChildClickListener(this);

    }

    /**
     * Mirrors getGroupCount: one entry per block, or 0 before any data is set.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (blocks != null) {
            count = blocks.size();
        }

        Logger.debug("RecommendCraftAdapter", "getCount==" + count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole block at that position; it throws if the position is outside blocks.
        if (blocks != null) {
            return blocks.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Counts one group per block; expandAllGroups loops up to this count.
     */
    @Override
    public int getGroupCount() {
        int count = 0;
        if (blocks != null) {
            count = blocks.size();
        }

        Logger.debug("RecommendCraftAdapter", "getGroupCount==" + count);
        return count;
    }

    /**
     * A type-2 block gets one child per recommended service, while types 0 and 1 always get a
     * single child that holds the whole block. For example, a type-2 block with 7 recommends
     * yields 7 children and a type-0 block yields 1. A type-2 block with null recommends yields 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (blocks != null) {
            if (blocks.get(groupPosition).type != 2) {
                count = 1;
            } else {
                if (blocks.get(groupPosition).recommends != null) {
                    count = blocks.get(groupPosition).recommends.size();
                }
            }

        }
        Logger.debug("RecommendCraftAdapter", "getChildCount--count=" + count);
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * Ignores childPosition and returns the block's contents list when it is non-empty, otherwise
     * its recommends list, or null when both are empty or blocks is null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (blocks != null) {
            if (blocks.get(groupPosition).contents != null
                && !blocks.get(groupPosition).contents.isEmpty()) {
                return blocks.get(groupPosition).contents;
            }

            if (blocks.get(groupPosition).recommends != null
                && !blocks.get(groupPosition).recommends.isEmpty()) {
                return blocks.get(groupPosition).recommends;
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A recycled convertView is returned untouched. This works because getGroupType splits groups
     * into two view pools, so a "more" view is only reused for another type-2 group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
        Logger.debug("RecommendCraftAdapter", "getGroupView=" + groupPosition);

        if (convertView == null) {
            if (getGroupType(groupPosition) == 1) {

                convertView = createMoreView();
            } else {
                // Non-type-2 groups still need a view, so a GONE placeholder is used to keep their
                // group row from showing.
                convertView = new View(mContext);
                convertView.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Maps type 2 to group view type 1 and every other type to 0, matching the two pools declared
     * by getGroupTypeCount.
     */
    @Override
    public int getGroupType(int groupPosition) {
        if (blocks == null || blocks.isEmpty()) {
            return 0;
        } else {
            if (blocks.get(groupPosition).type == 2) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    /**
     * Inflates the "more categories" row at full width with the user-item height; both
     * getGroupView and getPinnedHeader build their headers here.
     */
    private View createMoreView() {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.view_more_categroies, null);
        view.setLayoutParams(new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources()
                .getDimensionPixelOffset(DimensionIds.user_item_height)));
        view.setOnClickListener(mOnClickListener);
        return view;
    }

    /**
     * Builds a child row on first use and rebinds it on reuse. Reuse is only safe because
     * getChildType returns the block type, so a recycled view always carries the holder class
     * written for that same type.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
        View convertView, final ViewGroup parent) {
        RecommendBlock block = blocks.get(groupPosition);
        TextView title = null;
        Logger.debug("RecommendCraftAdapter", "getChildView--groupPosition=" + groupPosition
            + "--childPosition=" + childPosition);
        Logger.debug("RecommendCraftAdapter", "getChildView--title=" + block.title);

        int type = blocks.get(groupPosition).type;
        // On first creation, types 0 and 1 get their contents inside createBlockView, so
        // bindContents is only needed on the reuse path.
        if (convertView == null) {
            switch (type) {
                case 0:
                case 1:
                    ChannelViewHolder channelViewHolder = new ChannelViewHolder();
                    convertView = new LinearLayout(mContext);
                    ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
                    // The title view is always created and hidden when the title is empty, so
                    // bindTitle can show it on reuse.
                    title = createTitleView(block);
                    bindTitle(title, groupPosition);
                    ((LinearLayout) convertView).addView(title);
                    View view = createBlockView(block);
                    ((LinearLayout) convertView).addView(view);
                    ((LinearLayout) convertView).setPadding(0, 0, 0, mContext.getResources()
                        .getDimensionPixelOffset(DimensionIds.common_footer_margin));
                    channelViewHolder.nameView = title;
                    // The block view is kept as a ContentListCallback so a recycled row can be
                    // refilled through showContents without rebuilding the grid or gallery.
                    channelViewHolder.contentView = (ContentListCallback) view;
                    convertView.setTag(channelViewHolder);
                    break;
                case 2:
                    // Each service row is the category adapter's view for this child position plus
                    // a divider strip beneath it, stacked vertically.
                    ViewPairHolder viewPairHolder = new ViewPairHolder();

                    convertView = new LinearLayout(mContext);
                    ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
                    viewPairHolder.firstView = categoryAdapter.getView(childPosition, null, parent);
                    viewPairHolder.secondView = new View(mContext);
                    // The divider height is 11 dp converted to pixels and truncated. At density
                    // 2.0 that is 22 px, and at 1.5 it is 16 px (16.5 truncated).
                    float density = mContext.getResources().getDisplayMetrics().density;
                    int divHeight = (int) (11 * density);
                    LinearLayout.LayoutParams dparam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, divHeight);
                    viewPairHolder.secondView.setLayoutParams(dparam);
                    viewPairHolder.secondView.setBackgroundResource(
                        DrawableResources.service_list_divider_bg);
                    viewPairHolder.firstView.setBackgroundResource(ColorIds.white);

                    ((LinearLayout) convertView).addView(viewPairHolder.firstView);
                    ((LinearLayout) convertView).addView(viewPairHolder.secondView);
                    convertView.setTag(viewPairHolder);
                    break;
            }

        } else {
            // Reuse path: refresh the title and contents for types 0 and 1. For type 2, ask the
            // category adapter to rebind its own view held in firstView.
            switch (blocks.get(groupPosition).type) {
                case 0:
                case 1:
                    ChannelViewHolder channelViewHolder = (ChannelViewHolder) convertView.getTag();
                    bindTitle(channelViewHolder.nameView, groupPosition);
                    bindContents(channelViewHolder.contentView, block);
                    break;
                case 2:
                    ViewPairHolder viewPairHolder = (ViewPairHolder) convertView.getTag();
                    // The returned view is discarded because firstView is passed as the
                    // convertView to refill in place.
                    categoryAdapter.getView(childPosition, viewPairHolder.firstView, parent);
                    break;
            }

        }
        return convertView;
    }

    /**
     * Returns the grid for type 0, the banner gallery for type 1, and null for any other type.
     * getChildView only calls this for types 0 and 1, where the result is cast and added to the
     * row.
     */
    private View createBlockView(RecommendBlock block) {
        int type = block.type;
        View view = null;
        switch (type) {
            case 0:

                ServiceGridLayout gridLayout = new ServiceGridLayout(this, mContext);
                view = gridLayout;
                gridLayout.displayOptions = imageOptions;
                // The grid lays services out five per row, with bottom padding separating it from
                // the next block.
                gridLayout.setColumnCount(5);
                gridLayout
                    .setPadding(
                        0,
                        0,
                        0,
                        mContext.getResources().getDimensionPixelOffset(
                            DimensionIds.tao_margin_top));
                gridLayout.setItems(block.contents);

                break;
            case 1:
                GalleryPagerView gallery = new GalleryPagerView(mContext);
                view = gallery;
                view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources()
                        .getDimensionPixelOffset(DimensionIds.banner_layout_height)));
                // Each banner row gets its own pager adapter wired to the shared bannerListener
                // before the block's contents are handed over.
                BannerPagerAdapter adapter = new BannerPagerAdapter(mContext);
                adapter.setBannerListener(bannerListener);
                gallery.setAdapter(adapter);
                adapter.setItems(block.contents);
                gallery.setBackgroundResource(ColorIds.white);
                gallery.setPadding(
                    mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_left),
                    0, 0, 0);
                break;
            default:
                Logger.debug("RecommendCraftAdapter", "default--type=" + type);
                break;

        }

        return view;

    }

    /**
     * Skips quietly when either the view or the block is null.
     */
    private void bindContents(ContentListCallback contentView, RecommendBlock block) {
        if (contentView != null && block != null) {
            contentView.showContents(block.contents);
        }
    }

    /**
     * Shows the block title when it is non-empty and hides the view otherwise. This lets one
     * recycled title view serve blocks with and without titles.
     */
    private void bindTitle(TextView titleView, int position) {
        RecommendBlock block = blocks.get(position);
        if (titleView != null) {
            if (!TextUtils.isEmpty(block.title)) {
                titleView.setText(block.title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses left/right padding of tao_margin_left and top padding of tao_margin_top. The title is
     * forced to a single line.
     */
    private TextView createTitleView(RecommendBlock block) {
        int titlePadding = mContext.getResources().getDimensionPixelOffset(
            DimensionIds.tao_margin_top);
        // A type-0 title gets no bottom padding, so it sits directly on the grid; types 1 and 2
        // keep the full top-margin value below the text as well.
        int bottom = (block != null && block.type == 0) ? 0 : titlePadding;
        TextView title = (TextView) LayoutInflater.from(mContext).inflate(
            LayoutRes.item_taobao_title, null);
        title.setPadding(
            mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_left),
            titlePadding,
            mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_left), bottom);
        title.setSingleLine(true);
        return title;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        Logger.debug("RecommendCraftAdapter", "isChildSelectable--groupPosition=" + groupPosition
            + "--childPosition=" + childPosition);
        return true;
    }

    /**
     * Returning true marks every group click as handled, so the list's default expand/collapse
     * does not run and groups stay expanded.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Logger.debug("RecommendCraftAdapter", "onGroupClick--groupPosition=" + groupPosition);
        return true;
    }

    /**
     * Only children of type-2 blocks react. Grid and banner children rely on their own inner click
     * handling, and returning false leaves the click unconsumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
        int childPosition, long id) {
        Logger.debug(
            "RecommendCraftAdapter",
            "onChildClick--groupPosition=" + groupPosition + "--childPosition="
                + childPosition);

        if (blocks.get(groupPosition).type == 2) {
            // Rapid repeated taps are dropped, so one tap opens one detail screen and sends one
            // request.
            if (!UiUtils.isFastClick()) {
                // Child positions line up with the category adapter because fillCategoryAdapter
                // and appendData feed it the same recommends list that sized these children.
                Service service = categoryAdapter.getItemAt(childPosition);

                AccountInfo accountInfo = LoginHelper.getAccountInfo();

                // When the logged-in account owns the service, the owner's detail fragment is
                // opened; this path casts mContext to Activity, so the adapter must be built with
                // an Activity context.
                if (accountInfo != null && accountInfo.uid == service.uid) {
                    MyServiceDetailFragment.startDetailWithId(
                        service.serviceId,
                        false,
                        101,
                        (Activity) mContext);
                } else {
                    // Everyone else gets the public detail screen in a title-bar activity, with
                    // the Service object passed under "extra.service".
                    Intent intent = TitleBarFragmentActivity.createIntentWithName(
                            mContext.getApplicationContext(),
                            mContext.getString(LifeServiceStringIds.service_detail),
                            null,
                            ServiceDetailFragment.class);
                    intent.putExtra("extra.service", service);
                    mContext.startActivity(intent);
                }

                // A stats event is logged on both branches, and then the extra-info request is
                // sent for the same service id.
                StatsReportHelper.onEventWithLabel(mContext.getApplicationContext(),
                    "View_ServiceDetail", "手艺人频道进入");
                sendServiceRequest(service.serviceId);
            }

        }

        return false;
    }

    /**
     * Delivers a ServiceExtraInfoTask for the id with a callback bound to this adapter.
     */
    private void sendServiceRequest(String serviceId) {
        new ServiceExtraInfoTask(serviceId, new ServiceTaskCallback(this)).deliverResult(mContext);

    }

    /**
     * Builds a fresh "more" view on every call instead of reusing one.
     */
    @Override
    public View getPinnedHeader(int groupPosition) {

        return createMoreView();
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisiableGroupPos) {
        Logger.debug("RecommendCraftAdapter", "updatePinnedHeader--firstVisibleGroupPos=="
            + firstVisiableGroupPos);
        // The pinned header is shown only while the first visible group is at position 2, and
        // hidden for every other position.
        if (firstVisiableGroupPos == 2) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces all data: it reuses or creates the list, clears it, copies the new page in and
     * refreshes the category adapter. With null data the list ends up empty and categoryAdapter is
     * left as it was.
     */
    @Override
    public void setData(PageListDto<RecommendBlock> data) {
        if (blocks == null) {
            blocks = new ArrayList<RecommendBlock>();
        } else {
            blocks.clear();
        }
        if (data != null) {
            blocks.addAll(data.dataList);

            fillCategoryAdapter(data.dataList);
        }

        notifyDataSetChanged();

    }

    /**
     * Creates the category adapter once, with the service-category label, then hands it the
     * recommends of type-2 blocks without notifying. If several type-2 blocks exist, the last
     * one's list is the one kept.
     */
    private void fillCategoryAdapter(ArrayList<RecommendBlock> dataList) {
        if (categoryAdapter == null) {
            categoryAdapter = new ServiceContactAdapter(mContext);
            categoryAdapter.setCategory(mContext.getResources().getString(
                    LifeServiceStringIds.service_category));
        }

        for (RecommendBlock block : dataList) {
            if (block.type == 2) {
                categoryAdapter.replaceDataSilently(block.recommends);
            }
        }
    }

    /*
     * @see android.widget.BaseExpandableListAdapter#notifyDataSetChanged()
     * 展开所有group
     */
    @Override
    public void notifyDataSetChanged() {
        // Groups added by a data change start collapsed, so expansion has to follow the refresh or
        // the new children would stay hidden.
        super.notifyDataSetChanged();
        expandAllGroups();
    };

    /**
     * Opens every current group, one call per group, so all child rows of all blocks are laid out.
     */
    public void expandAllGroups() {
        for (int index = 0; index < getGroupCount(); ++index) {
            pinnedListView.expandGroup(index);
        }
    }

    /**
     * Does nothing before the first setData. Otherwise the first block of the new page supplies
     * more recommends, which are appended to every type-2 block so their child counts grow.
     */
    @Override
    public void appendData(PageListDto<RecommendBlock> data) {
        if (blocks != null) {
            boolean hasPage = data != null && data.dataList != null && !data.dataList.isEmpty();
            boolean appended = false;
            for (RecommendBlock block : blocks) {
                if (hasPage && block.type == 2) {
                    // For example, a type-2 block with 10 recommends and a page whose first block
                    // carries 10 more ends up with 20 children.
                    block.recommends.addAll(data.dataList.get(0).recommends);
                    if (!appended) {
                        // The category adapter is extended only once per page, even when several
                        // type-2 blocks exist, so its item count matches a single block's
                        // recommends.
                        categoryAdapter.appendDataSilently(data.dataList.get(0).recommends);
                        appended = true;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Three child view types cover block types 0, 1 and 2, because getChildType returns the type
     * unchanged. Any other type value would fall outside this range.
     */
    @Override
    public int getChildTypeCount() {
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return blocks.get(groupPosition).type;
    }

    /**
     * True before any data is set and after setData with empty or null data.
     */
    @Override
    public boolean isDataEmpty() {
        return blocks == null || blocks.isEmpty();
    }

}
