/*
 * One hot-word cell for the two-column hot table. It shows the word, shows a hot flag when the
 * item's hot value is 1, and sizes itself to half the screen width minus the margins. The text's
 * maximum width leaves room for the flag, the cell padding and the text spacing, so long words are
 * held to that width.
 */
package com.uc.searchbox.launcher.main.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.searchbox.launcher.DimenRes;
import com.uc.searchbox.launcher.DrawableRes;
import com.uc.searchbox.launcher.IdRes;
import com.uc.searchbox.launcher.LayoutIds;
import com.uc.searchbox.launcher.engine.dto.SearchHots;

/**
 * @Description: 热词cell item
 */
public class SearchhotCellView extends RelativeLayout {

	Context mContext;
	SearchHots searchHot;
	private View view;
	private TextView wordView;

	public SearchhotCellView(Context context, SearchHots hot) {
		super(context);
		mContext = context;
		searchHot = hot;
		view = LayoutInflater.from(context).inflate(LayoutIds.searchHotCellLayout, this, true);
		wordView = (TextView) view.findViewById(IdRes.wordView);

		int defaultPadding = mContext.getResources().getDimensionPixelSize(DimenRes.search_entry_cell_padding);
		
		// Needs an Activity context for the window manager; the width is in pixels, the same unit
		// as the dimension values it is combined with.
		int screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		int horizontalMargin = mContext.getResources().getDimensionPixelSize(DimenRes.common_widget_horizontal_margin);
		//减去2列的边距得到每一个cell的宽度
		int cellWidth = (screenWidth - horizontalMargin*2)/2;

		wordView.setText(searchHot.showWord);

		int hotWidth = 0;
		int textSpacing = mContext.getResources().getDimensionPixelSize(DimenRes.textSpacing);
		if (hot.hot == 1) {
			view.findViewById(IdRes.hotFlag).setVisibility(View.VISIBLE);
			hotWidth = mContext.getResources().getDrawable(DrawableRes.hotFlagIcon).getMinimumWidth();
		} else {
			view.findViewById(IdRes.hotFlag).setVisibility(View.GONE);
			hotWidth = 0;
		}

		//设置文字允许的最大宽度，除开图标宽度、文字左边距、单元格的左右边距得到单元格文字全部的宽度
		wordView.setMaxWidth(cellWidth - hotWidth - defaultPadding - textSpacing);

		view.setOnClickListener(new CellClickListener(this));

		RelativeLayout cellLayout = (RelativeLayout) view.findViewById(IdRes.cellLayout);
		RelativeLayout.LayoutParams cellParams = (RelativeLayout.LayoutParams) cellLayout.getLayoutParams();
		
		// A fixed width makes the two cells in a row split the available width evenly.
		cellParams.width = cellWidth;
		cellParams.height =  mContext.getResources().getDimensionPixelSize(DimenRes.cellLayoutHeight);
		cellLayout.setLayoutParams(cellParams);
		
		
	}

}
