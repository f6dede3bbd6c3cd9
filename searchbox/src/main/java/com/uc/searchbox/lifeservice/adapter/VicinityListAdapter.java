/*
 * Builds the rows of the vicinity list, one row per Block, using the block's type as the view
 * type. Most types become a vertical LinearLayout with a title and one block view from
 * createBlockView. Types 10 and 11 hold a title and one block view per sub-block, type 3 is a bare
 * title row, and type 12 is a single shop entry filled from block.local. A new row is built and
 * tagged with a holder; a recycled row is rebound through that holder, and its block views are
 * refreshed via ContentListCallback.showContents. The adapter also owns the Spanned cache and the
 * Handler that the app grid uses.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.vicinity.Block;
import com.uc.searchbox.engine.dto.vicinity.Local;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.view.ContentListCallback;
import com.uc.searchbox.lifeservice.view.GalleryPagerView;
import com.uc.searchbox.lifeservice.view.PublishView;
import com.uc.searchbox.ptr.DataListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class VicinityListAdapter extends DataListAdapter<Block> {
    /**
     * Shared placeholder options for most grids and for shop pictures; the local-service grid uses
     * its own large placeholder instead.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Used for inflation, resources and strings. ChannelGridLayout also casts it to Activity on
     * taps, so it should be an Activity.
     */
    Context mContext;
    /**
     * Parsed description text for the app grid, keyed by the raw HTML string, so rows with the
     * same description reuse one entry.
     */
    HashMap<String, Spanned> spannedCache = null;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter. The app grid posts parse results here to update its views.
     */
    Handler mHandler = new Handler();

    public VicinityListAdapter(Context ctx) {
        this.mContext = ctx;
        imageOptions = ImageOptionsFactory.getDisplayOptions(DrawableResources.default_service_image);
        this.spannedCache = new HashMap<String, Spanned>();
    }

    @Override
    public void setData(PageListDto<Block> data) {
        super.setData(data);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LinearLayout view;
        Logger.debug("VicinityListAdapter", "getView--pos=" + pos + "--convertView=" + convertView);
        Block block = this.dataList.get(pos);
        // The block type doubles as the view type, so it must lie in 0 to 12 to stay under
        // getViewTypeCount.
        int viewType = getItemViewType(pos);
        // No view to reuse: build the row for this type and store a holder as its tag for later
        // rebinds.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    TitleAndItemHolder holder = new TitleAndItemHolder();
                    view = new LinearLayout(this.mContext);
                    convertView = view;
                    view.setOrientation(LinearLayout.VERTICAL);
                    // The title view is always created and hidden when the title is empty, so
                    // bindTitle can show it on reuse.
                    TextView titleView = createTitleView();
                    bindTitle(titleView, pos);
                    view.addView(titleView);
                    // These cases are exactly the types createBlockView builds a view for. The
                    // cast to ContentListCallback below requires each of those views to implement
                    // it.
                    View item = createBlockView(block);
                    view.addView(item);
                    // Bottom padding separates this row from the next by the common footer margin.
                    view.setPadding(0, 0, 0, this.mContext.getResources().getDimensionPixelOffset(DimensionIds.common_footer_margin));
                    holder.title = titleView;
                    holder.item = (ContentListCallback) item;
                    convertView.setTag(holder);
                    break;
                case 3:
                    // A standalone title row. The TextView itself is the tag, so the rebind path
                    // casts the tag straight to TextView.
                    convertView = LayoutInflater.from(this.mContext).inflate(LayoutRes.item_taobao_title, parent, false);
                    TextView titleHolder = (TextView) convertView.findViewById(LifeServiceViewIds.tao_title);
                    convertView.setTag(titleHolder);
                    titleHolder.setText(block.title);
                    break;
                case 10:
                case 11:
                    // Stacks one block view per sub-block. items stays null when the block has no
                    // sub-blocks, and the rebind path checks for that.
                    BlockViewHolder holder2 = new BlockViewHolder();
                    view = new LinearLayout(this.mContext);
                    convertView = view;
                    view.setOrientation(LinearLayout.VERTICAL);
                    TextView titleView2 = createTitleView();
                    bindTitle(titleView2, pos);
                    view.addView(titleView2);
                    holder2.title = titleView2;
                    if (block.subBlocks != null) {
                        ArrayList<ContentListCallback> blockViews = new ArrayList<ContentListCallback>();
                        for (int i = 0; i < block.subBlocks.size(); i++) {
                            // Each sub-block's own type picks its view, so every sub-block type
                            // must be one that createBlockView builds a ContentListCallback view
                            // for.
                            View subBlockView = createBlockView(block.subBlocks.get(i));
                            view.addView(subBlockView);
                            blockViews.add((ContentListCallback) subBlockView);
                        }
                        holder2.items = blockViews;
                    }
                    view.setPadding(0, 0, 0, this.mContext.getResources().getDimensionPixelOffset(DimensionIds.common_footer_margin));
                    convertView.setTag(holder2);
                    break;
                case 12:
                    // A single shop row. Its holder keeps the four views that refreshTaoView fills
                    // on both the build and rebind paths.
                    convertView = LayoutInflater.from(this.mContext).inflate(LayoutRes.item_taobao, parent, false);
                    ImageTextHolder imageText = new ImageTextHolder();
                    imageText.icon = (ImageView) convertView.findViewById(LifeServiceViewIds.tao_icon);
                    imageText.title = (TextView) convertView.findViewById(LifeServiceViewIds.tao_title);
                    imageText.subtitle = (TextView) convertView.findViewById(LifeServiceViewIds.tao_address);
                    imageText.detailText = (TextView) convertView.findViewById(LifeServiceViewIds.tao_price);
                    refreshTaoView(imageText, block.local);
                    convertView.setTag(imageText);
                    break;
                default:
                    // For an unknown type no view is built; convertView stays null and is what the
                    // method returns.
                    Logger.debug("VicinityListAdapter", "default--type=" + viewType);
                    break;
            }
        } else {
            // Reuse path: the tag set above is cast by view type, which relies on the list handing
            // back a view built for the same type.
            switch (viewType) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    TitleAndItemHolder imageText2 = (TitleAndItemHolder) convertView.getTag();
                    bindTitle(imageText2.title, pos);
                    // The block view is not rebuilt; only its contents are replaced, so a recycled
                    // grid keeps the columns and options it was created with.
                    bindBlockContents(imageText2.item, block);
                    break;
                case 3:
                    ((TextView) convertView.getTag()).setText(block.title);
                    break;
                case 10:
                case 11:
                    BlockViewHolder blockHolder = (BlockViewHolder) convertView.getTag();
                    bindTitle(blockHolder.title, pos);
                    if (blockHolder.items != null && block.subBlocks != null) {
                        // Binds views to sub-blocks pairwise by index. Views past the new block's
                        // sub-blocks keep their old contents, and extra sub-blocks get no view; 3
                        // views and 2 sub-blocks rebind views 0 and 1 only.
                        for (int i2 = 0; i2 < blockHolder.items.size(); i2++) {
                            if (i2 < block.subBlocks.size()) {
                                bindBlockContents(blockHolder.items.get(i2), block.subBlocks.get(i2));
                            }
                        }
                        break;
                    }
                    break;
                case 12:
                    refreshTaoView((ImageTextHolder) convertView.getTag(), block.local);
                    break;
                default:
                    break;
            }
        }
        Logger.debug("VicinityListAdapter", "getView--end--pos=" + block.title);
        return convertView;
    }

    private View createBlockView(Block block) {
        View view = null;
        // Builds and fills the view for one block from its type, and returns null for any type not
        // listed, such as 3 or 10.
        switch (block.type) {
            case 0:
                ChannelGridLayout channelGrid = new ChannelGridLayout(this, this.mContext);
                view = channelGrid;
                channelGrid.displayOptions = this.imageOptions;
                // Five columns match the fifth-of-screen cell width that ChannelGridLayout sets.
                channelGrid.setColumnCount(5);
                channelGrid.setPadding(0, 0, 0, this.mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_top));
                channelGrid.setItems(block.contents);
                break;
            case 1:
                GalleryPagerView pagerView = new GalleryPagerView(this.mContext);
                view = pagerView;
                // Full width with a fixed pager height from dimensions.
                pagerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.mContext.getResources().getDimensionPixelOffset(DimensionIds.pager_layout_height)));
                GalleryPagerAdapter adapter = new GalleryPagerAdapter(this.mContext);
                ((GalleryPagerView) view).setAdapter(adapter);
                adapter.setItems(block.contents);
                view.setBackgroundResource(ColorIds.white);
                view.setPadding(this.mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_left), 0, 0, 0);
                break;
            case 2:
                RecommendAppGridLayout appGrid = new RecommendAppGridLayout(this, this.mContext);
                view = appGrid;
                appGrid.displayOptions = this.imageOptions;
                // Four columns match the quarter-screen cells that RecommendAppGridLayout sets.
                appGrid.setColumnCount(4);
                appGrid.fillGrid(block.contents, 8);
                break;
            case 4:
                LocalServiceGridItem localGrid = new LocalServiceGridItem(this, this.mContext);
                view = localGrid;
                // Gets the large placeholder instead of the shared options, in a single column.
                localGrid.displayOptions = ImageOptionsFactory.getDisplayOptions(DrawableResources.default_service_image_large);
                localGrid.setColumnCount(1);
                localGrid.fillGrid(block.contents, 5);
                break;
            case 5:
                BannerImageGridItem bannerGrid = new BannerImageGridItem(this, this.mContext);
                view = bannerGrid;
                bannerGrid.displayOptions = this.imageOptions;
                bannerGrid.setColumnCount(2);
                bannerGrid.setItems(block.contents);
                break;
            case 6:
                GalleryPagerView bannerView = new GalleryPagerView(this.mContext);
                view = bannerView;
                bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.mContext.getResources().getDimensionPixelOffset(DimensionIds.banner_layout_height)));
                BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(this.mContext);
                ((GalleryPagerView) view).setAdapter(bannerAdapter);
                bannerAdapter.setItems(block.contents);
                view.setBackgroundResource(ColorIds.white);
                view.setPadding(this.mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_left), 0, 0, 0);
                break;
            case 7:
                RecommendServiceGridLayout serviceGrid = new RecommendServiceGridLayout(this, this.mContext, block);
                view = serviceGrid;
                serviceGrid.displayOptions = this.imageOptions;
                // Two columns match the half-width cells and the two-per-row divider rule in
                // RecommendServiceGridLayout, which also needs the block itself.
                serviceGrid.setColumnCount(2);
                serviceGrid.setItems(block.contents);
                break;
            case 8:
                FourColumnGridItem fourColumnGrid = new FourColumnGridItem(this, this.mContext, block);
                view = fourColumnGrid;
                fourColumnGrid.displayOptions = this.imageOptions;
                fourColumnGrid.setColumnCount(4);
                fourColumnGrid.setItems(block.contents);
                break;
            case 9:
                PublishView publishView = new PublishView(this.mContext);
                view = publishView;
                publishView.setContent(block.contents);
                break;
            default:
                Logger.debug("VicinityListAdapter", "default--type=" + block.type);
                break;
        }
        return view;
    }

    private void bindBlockContents(ContentListCallback callback, Block b) {
        // Does nothing for a null callback or block, so a missing block view or sub-block is
        // skipped.
        if (callback != null && b != null) {
            callback.showContents(b.contents);
        }
    }

    private TextView createTitleView() {
        // Inflated with no parent, so the layout root's own params are dropped and the row's
        // LinearLayout gives it default params when it is added.
        TextView titleView = (TextView) LayoutInflater.from(this.mContext).inflate(LayoutRes.item_taobao_title, null);
        titleView.setPadding(this.mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_left),
                this.mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_top),
                this.mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_left),
                this.mContext.getResources().getDimensionPixelOffset(DimensionIds.tao_margin_top));
        // Keeps every title row one line tall, whatever the title length.
        titleView.setSingleLine(true);
        return titleView;
    }

    /**
     * Binds the title of a row from the block at pos. An empty title hides the title view.
     */
    private void bindTitle(TextView titleView, int pos) {
        // The title always comes from the row's own block, never from a sub-block.
        Block block = this.dataList.get(pos);
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(block.title)) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setText(block.title);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills a shop row from local. Every view gets its text or visibility set on each call, so a
     * recycled row never keeps the previous shop's state.
     */
    private void refreshTaoView(ImageTextHolder imageText, Local local) {
        Logger.debug("VicinityListAdapter", "refreshTaoView---START");
        imageText.title.setText(local.title);
        String briefAddMsg;
        if (TextUtils.isEmpty(local.brief_address)) {
            // INVISIBLE keeps the address line's space, so rows stay the same height with or
            // without an address.
            imageText.subtitle.setVisibility(View.INVISIBLE);
        } else {
            // The address and distance are joined by " | " with the km unit string appended; the
            // distance shows only when there is an address.
            briefAddMsg = local.brief_address + " | " + local.distance + this.mContext.getString(LifeServiceStringIds.km);
            imageText.subtitle.setVisibility(View.VISIBLE);
            imageText.subtitle.setText(briefAddMsg);
        }
        // Only a positive price is shown. Zero or a negative price hides the view but keeps its
        // space.
        if (local.real_price > 0.0f) {
            imageText.detailText.setText(this.mContext.getString(LifeServiceStringIds.tao_price, Float.valueOf(local.real_price)));

            imageText.detailText.setVisibility(View.VISIBLE);
        } else {
            imageText.detailText.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(local.pic + "_200x200.jpg", imageText.icon, this.imageOptions);
        Logger.debug("VicinityListAdapter", "refreshTaoView---end");
    }

    @Override
    public int getViewTypeCount() {
        // Covers view types 0 through 12, so every block type used as a view type must fall in
        // that range.
        return 13;
    }

    @Override
    public int getItemViewType(int pos) {
        // Rows of the same block type share recycled views, whatever their contents or sub-blocks.
        return this.dataList.get(pos).type;
    }
}
