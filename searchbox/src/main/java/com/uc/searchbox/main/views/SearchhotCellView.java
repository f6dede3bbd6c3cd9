/*
 * One cell of the hot-search table. It inflates the cell layout, shows the term's showWord, and
 * shows the hot icon only when hot equals 1. It sizes the cell to half the display width minus the
 * card margin and padding. The text's maximum width also leaves room for the icon (when shown),
 * the cell padding and the icon margin. Taps go to a CellClickListener that receives this cell.
 */
package com.uc.searchbox.main.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.searchbox.main.MainDimenRes;
import com.uc.searchbox.main.MainDrawableRes;
import com.uc.searchbox.main.MainIdRes;
import com.uc.searchbox.main.MainLayoutRes;
import com.uc.searchbox.search.engine.dto.SearchHots;

public class SearchhotCellView extends RelativeLayout{
	Context mContext;
	SearchHots searchHots;
	private View view;
	private TextView hotContent;
	private int mIndex;
	
	public SearchhotCellView(Context context,SearchHots searchHot,int index) {
		super(context);
		this.mContext = context;
		this.searchHots = searchHot;	
		this.mIndex = index;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		view = layoutInflater.inflate(MainLayoutRes.searchhot_cell_layout, this, true);
		hotContent = (TextView) view.findViewById(MainIdRes.hot_content);
		// The cast requires the context to be an Activity.
		int displayWidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		int margin = mContext.getResources().getDimensionPixelSize(MainDimenRes.card_horizontal_margin);
		int padding = mContext.getResources().getDimensionPixelSize(MainDimenRes.card_common_padding);
		int imgWidth = 0;
		// Example: a 1080 px display with a 24 px margin and 12 px padding gives 540 - 24 - 12 =
		// 504.
		int cellwidth = displayWidth/2-margin-padding;
		hotContent.setText(searchHots.showWord);
		if(searchHot.hot == 1){
			view.findViewById(MainIdRes.hot_img).setVisibility(View.VISIBLE);
			imgWidth = mContext.getResources().getDrawable(MainDrawableRes.searchhot_icon).getMinimumWidth();
		}else {
			view.findViewById(MainIdRes.hot_img).setVisibility(View.GONE);
		}
		int iconmargin = mContext.getResources().getDimensionPixelSize(MainDimenRes.search_hot_icon_marginLeft);
		// Continuing the example: a 30 px icon, 16 px cell padding and an 8 px icon margin leave
		// 504 - 30 - 16 - 8 = 450 px for the text. With no icon, imgWidth stays 0.
		int maxwidth = cellwidth-imgWidth-mContext.getResources().getDimensionPixelSize(MainDimenRes.search_entry_cell_padding)-iconmargin;
		hotContent.setMaxWidth(maxwidth);
		view.setOnClickListener(new CellClickListener(this));
		RelativeLayout cellLayout = (RelativeLayout) view.findViewById(MainIdRes.cell_layout);
		// The cast requires cell_layout's parent in the inflated layout to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cellLayout.getLayoutParams();
		layoutParams.width = cellwidth;
		layoutParams.height = mContext.getResources().getDimensionPixelSize(MainDimenRes.search_hot_table_height);
		cellLayout.setLayoutParams(layoutParams);
	}

}
