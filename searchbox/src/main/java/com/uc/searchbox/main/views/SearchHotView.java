/*
 * A hot-search panel that shows one page of hot terms as a table of four rows by two columns, or a
 * retry panel in its place. setSearchHotsForViews hides the retry panel and pads the list to a
 * multiple of eight by repeating randomly chosen items from the full pages. It then fills the
 * table with SearchhotCellView cells for the page that currentPage selects. showHots and showRetry
 * switch between the two panels. Clicks on the change and retry areas, the load callback and the
 * retry runnable are handled by separate helper classes that each receive this view.
 */
package com.uc.searchbox.main.views;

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
import com.uc.searchbox.baselib.utils.RandomProvider;
import com.uc.searchbox.main.MainAnimRes;
import com.uc.searchbox.main.MainIdRes;
import com.uc.searchbox.main.MainLayoutRes;
import com.uc.searchbox.search.engine.dto.SearchHots;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchHotView extends RelativeLayout {

	private RelativeLayout hotLayout;
	private RelativeLayout changeLayout;
	ImageView changeImg;
	TableLayout hotTableLayout;
	RelativeLayout retryLayout;
	ImageView retryImg;
	Animation retryAnimation;

	private View view;
	Context mContext;

	/**
	 * Eight equals the four rows times two columns built in setSearchHotsForViews.
	 */
	static int PAGE_SIZE = 8;
	/**
	 * One-based page number: page n starts at list index 8 * (n - 1).
	 */
	int currentPage = 1;

	/**
	 * Unlike the other constructors, this one inflates no layout, so every child-view field stays
	 * null.
	 */
	public SearchHotView(Context context) {
		super(context);
	}

	public SearchHotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchHotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		retryAnimation = AnimationUtils.loadAnimation(mContext,
				MainAnimRes.hot_retry_rotate);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With attachToRoot set to true, inflate returns the root it was given, so view is this
		// panel itself.
		view = layoutInflater.inflate(MainLayoutRes.main_searchhot_layout,
				this, true);
		changeLayout = (RelativeLayout) view
				.findViewById(MainIdRes.change_layout);
		changeImg = (ImageView) view.findViewById(MainIdRes.change_img);
		hotTableLayout = (TableLayout) view
				.findViewById(MainIdRes.searchhot_tablelayout);
		retryLayout = (RelativeLayout) view.findViewById(MainIdRes.retry_layout);
		retryImg = (ImageView) view.findViewById(MainIdRes.retry_img);
		retryLayout.setOnClickListener(new RetryClickListener(this));
		hotLayout = (RelativeLayout) view.findViewById(MainIdRes.hot_layout);
		changeLayout.setOnClickListener(new ChangeClickListener(this));
	}

	/**
	 * The list passed in is changed in place: padding items are appended to it, so the caller's
	 * list grows.
	 */
	public void setSearchHotsForViews(List<SearchHots> searchHotsList) {
		retryLayout.setVisibility(GONE);
		hotLayout.setVisibility(VISIBLE);
		if (hotTableLayout.getChildCount() > 0) {
			hotTableLayout.removeAllViews();
		}
		int listSize = searchHotsList.size();
		int rowCount = 4;
		int colCount = 2;
		// pad an incomplete page with randomly picked, distinct earlier items
		if (listSize % 8 != 0) {
			// Example: 13 items gives 13 % 8 = 5 and needAddHots = 3. interval = 8, so three
			// distinct indexes from 0 to 7 are copied onto the end, giving 16 items.
			int needAddHots = 8 - listSize % 8;
			Random ran = RandomProvider.getRandom();
			int interval = listSize - listSize % 8;
			// With fewer than eight items interval is 0 and no padding happens. Random.nextInt
			// also requires a bound above zero.
			if (interval > 0) {
				List<Integer> indexs = new ArrayList<Integer>();
				for (int i = 0; i < needAddHots; i++) {
					int index = ran.nextInt(interval);
					boolean isExist = indexs.contains(index);
					// Draws again until the index is not already used. At most seven picks from at
					// least eight slots means a free index always exists.
					while (isExist) {
						if (isExist && indexs.size() < interval) {
							index = ran.nextInt(interval);
							isExist = indexs.contains(index);
						} else {
							break;
						}
					}
					if (!isExist) {
						indexs.add(index);
						try {
							SearchHots item = searchHotsList.get(index);
							searchHotsList.add(item);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		for (int i = 0; i < rowCount; i++) {
			TableRow tableRow = new TableRow(mContext);
			android.widget.TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams();
			layoutParams.setMargins(0, 1, 0, 0);
			tableRow.setLayoutParams(layoutParams);
			for (int j = 0; j < colCount; j++) {
				// Example: currentPage 2, row 1, column 0 gives 8 * 1 + 2 = 10.
				int index = PAGE_SIZE * (currentPage - 1) + (i * colCount + j);
				// A short list leaves the row incomplete, but the row is still added to the table.
				if (index >= searchHotsList.size()) {
					break;
				}
				tableRow.addView(new SearchhotCellView(mContext, searchHotsList
						.get(index), index));
			}
			hotTableLayout.addView(tableRow);
		}
		invalidate();
	}

	public void showHots() {
		// INVISIBLE keeps the retry panel's space in the layout, unlike the GONE used when hots
		// are set.
		retryLayout.setVisibility(INVISIBLE);
		hotLayout.setVisibility(VISIBLE);
	}

	public void showRetry() {
		retryLayout.setVisibility(VISIBLE);
		hotLayout.setVisibility(INVISIBLE);
	}

    public int getHotViewChildCount() {
        return hotTableLayout != null ? hotTableLayout.getChildCount() : 0;
    }

	TaskCallback<ArrayList<SearchHots>> hotsResultCallback = new HotsResultCallback(this);

	Runnable mRunnable = new RetryRunnable(this);

	@Override
	protected void onDetachedFromWindow() {
		// Drops any pending run of mRunnable queued through retryImg, so it cannot fire after the
		// panel leaves the window.
		retryImg.removeCallbacks(mRunnable);
		super.onDetachedFromWindow();
	}
}
