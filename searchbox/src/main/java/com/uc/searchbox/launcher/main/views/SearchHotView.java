/*
 * Panel of search hot words shown eight per page in a four-row, two-column table, with a refresh
 * button, a loading icon and an empty-state layout. setSearchHotsForViews clears the table, pads
 * the given list to a whole number of pages and builds one SearchhotCellView per slot of the
 * current page. showEmptyState and showContentState switch between the data layout and the empty
 * layout. Click handling, the refresh runnable and the load callback are separate objects that
 * each receive this view.
 */
package com.uc.searchbox.launcher.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.uc.searchbox.baselib.task.TaskCallback;
import com.uc.searchbox.launcher.AnimRes;
import com.uc.searchbox.launcher.IdRes;
import com.uc.searchbox.launcher.LayoutIds;
import com.uc.searchbox.launcher.engine.dto.SearchHots;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @Description: 搜索页热词
 */
public class SearchHotView extends RelativeLayout {
	// 每页展示8个热词
	static int itemsPerPage = 8;

	// 当前页数
	int page = 1;
	private RelativeLayout refreshButton;
	RelativeLayout dataLayout;
	ImageView loadingIcon;
	ImageView refreshIcon;
	TableLayout hotTable;
	Animation animation;
	Context mContext;
	private RelativeLayout emptyLayout;
	private View view;

	public SearchHotView(Context context) {
		super(context);
	}

	public SearchHotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchHotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		animation = AnimationUtils.loadAnimation(context, AnimRes.rotateAnimation);
		view = LayoutInflater.from(mContext).inflate(LayoutIds.hotLayout, this, true);
		refreshButton = (RelativeLayout) view.findViewById(IdRes.refreshButton);
		refreshIcon = (ImageView) view.findViewById(IdRes.refreshIcon);
		hotTable = (TableLayout) view.findViewById(IdRes.hotTable);
		dataLayout = (RelativeLayout) view.findViewById(IdRes.dataLayout);
		loadingIcon = (ImageView) view.findViewById(IdRes.loadingIcon);
		dataLayout.setOnClickListener(new DataClickListener(this));
		
		emptyLayout = (RelativeLayout) view.findViewById(IdRes.emptyLayout);
		
		refreshButton.setOnClickListener(new RefreshClickListener(this));
	}
	
	public final void showEmptyState(){
		dataLayout.setVisibility(View.INVISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	
	public final void showContentState(){
		dataLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Counts TableRows, not words, so after a fill it returns 4.
	 */
	public final int getHotCount(){
		if (hotTable != null){
			return hotTable.getChildCount();
		}
		return 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops any pending refreshTask posted on loadingIcon so it cannot run after the view has
		// left the window.
		loadingIcon.removeCallbacks(refreshTask);
		super.onDetachedFromWindow();
	}

	Runnable refreshTask = new RefreshRunnable(this);

	public void setSearchHotsForViews(List<SearchHots> list) {
		
		// Starts with the data layout gone and the empty layout shown; showContentState reverses
		// this.
		dataLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		//先清空
		if (hotTable.getChildCount() > 0) {
			hotTable.removeAllViews();
		}
		// 不足整页时，从已有热词中随机补齐
		if (list.size() % 8 != 0) {
			// The caller's list is padded in place to a multiple of 8 using distinct items from
			// its whole pages. Example: 13 items gives tmpCount 3 and s 8, so 3 of indices 0..7
			// are appended, giving 16. With fewer than 8 items all items are drawn from, repeating once each is used.
			int tmpCount = 8 - list.size() % 8;
			int[] numbers = {12, 15, 19, 21, 24, 27};
			Random RNG = new Random();
			int s = list.size() < 8 ? list.size() : list.size() - list.size() % 8;
			List<Integer> drawn = new ArrayList<Integer>();
			
			for(int i = 0 ; i < tmpCount ; i++){
				int next = RNG.nextInt(s);
			    while(drawn.contains(next) && drawn.size() < s) next = RNG.nextInt(s);
			    drawn.add(next);
				try{
					// This appends to the caller's list, so the padding stays in it after the call
					// returns.
					list.add(list.get(next));
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// add rows
		for (int i = 0; i < 4; i++) {
			TableRow tableRow = new TableRow(mContext);
			TableLayout.LayoutParams l = new TableLayout.LayoutParams();
			l.setMargins( 0,1,0,0);
			tableRow.setLayoutParams(l);
			// add columns
			for (int j = 0; j < 2; j++) {
				// Computes the index into the padded list for the current page; for example, page
				// 2, row 1, column 1 gives 1*2+1+8*(2-1)=11. page must be at least 1 and the list
				// must hold page*8 items.
				SearchHots item = list.get(i * 2 + j + itemsPerPage * (page - 1));
				SearchhotCellView cellView = new SearchhotCellView(mContext, item);
				tableRow.addView(cellView);
			}
			hotTable.addView(tableRow);
		}

		invalidate();
	}

	TaskCallback<ArrayList<SearchHots>> callback = new HotCallback(this);

	
}
