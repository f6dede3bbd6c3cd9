/*
 * Trending-word cell built from one SearchHots item: it shows the word, shows a hot icon when hot
 * equals 1, sizes itself to half the screen minus card margins, and hands clicks to a
 * HotWordClickListener that receives this cell. The Context passed in must be an Activity, because
 * the screen width comes from its window manager.
 */
package com.uc.searchbox.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.engine.dto.SearchHots;

public class SearchhotCellView extends RelativeLayout {

    Context mContext;
    SearchHots searchHot;
    private View view;
    private int mIndex;
    private TextView contentView;

    public SearchhotCellView(Context context, SearchHots loadedItem,
                             int aIndex) {
        super(context);
        mContext = context;
        searchHot = loadedItem;
        mIndex = aIndex;
        view = LayoutInflater.from(mContext).inflate(
                R.layout.searchhot_cell_layout, this, true);
        contentView = (TextView) view.findViewById(R.id.hot_content);
        //每个item的长度为屏幕一半宽度减去card的margin和padding
        int mScreenWidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
        int mBannerLeftPadding =  mContext.getResources()
                .getDimensionPixelSize(R.dimen.card_horizontal_margin);
        int marginleft = mContext.getResources().getDimensionPixelSize(R.dimen.card_common_padding_left);
        // Example: a 1080-pixel screen with a 24-pixel card margin and 30-pixel padding gives 540
        // - 24 - 30 = 486 pixels per cell.
        int cell_width = mScreenWidth/2 - mBannerLeftPadding - marginleft;
        contentView.setText(searchHot.showWord);
        // Stays 0 when the word is not hot, so the text may also use the icon's space.
        int width = 0;
        if (searchHot.hot == 1) {
            view.findViewById(R.id.hot_img).setVisibility(View.VISIBLE);
            Drawable hotImg = mContext.getResources().getDrawable(R.drawable.searchhot_icon);
            width = hotImg.getMinimumWidth();
        } else {
            view.findViewById(R.id.hot_img).setVisibility(View.GONE);
        }
        int marginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.search_hot_icon_marginLeft);
        // The text limit subtracts the icon width, the cell padding and the icon margin from the
        // cell width; continuing the example with a 40-pixel icon, 16 padding and 8 margin, 486 -
        // 40 - 16 - 8 = 422.
        contentView.setMaxWidth(cell_width-width-mContext.getResources().getDimensionPixelSize(R.dimen.search_entry_cell_padding) - marginLeft);

        view.setOnClickListener(new HotWordClickListener(SearchhotCellView.this));

        // 重新设置控件的宽度
        RelativeLayout mSearchHotCell = (RelativeLayout) view.findViewById(R.id.cell_layout);
        // The cast requires cell_layout's parent to give it RelativeLayout.LayoutParams.
        LayoutParams layoutParams = (LayoutParams) mSearchHotCell
                .getLayoutParams();
        layoutParams.width = cell_width;
        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.search_hot_table_height);
        mSearchHotCell.setLayoutParams(layoutParams);
    }

}
