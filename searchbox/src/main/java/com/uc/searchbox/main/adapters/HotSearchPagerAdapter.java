/*
 * Pages hot search entries into grids of 8 cells per page, in 4 rows of 2. setHots pads the list
 * so its size becomes a multiple of 8. The pager appears almost endless: getCount reports
 * Integer.MAX_VALUE and positions are mapped back with modulo pageCount. Built pages are cached by
 * real page index and reused, and destroyItem drops the cache entry. While pageCount is 0,
 * getCount is 0, so no page is requested.
 */
package com.uc.searchbox.main.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.LinearLayout;

import com.uc.searchbox.baselib.utils.RandomProvider;
import com.uc.searchbox.main.MainColorRes;
import com.uc.searchbox.main.MainLayoutRes;
import com.uc.searchbox.main.views.SearchhotCellView;
import com.uc.searchbox.search.engine.dto.SearchHots;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HotSearchPagerAdapter extends PagerAdapter {

    /**
     * Must equal HOT_CELL_ROW_COUNT times HOT_CELL_COLUMN_COUNT, because instantiateItem computes
     * list indices from all three constants.
     */
    private static final int HOT_CELL_COUNT_PRE_PAGE = 8;

    private static final int HOT_CELL_ROW_COUNT = 4;

    private static final int HOT_CELL_COLUMN_COUNT = 2;

    /**
     * Keyed by real page index, so the many pager positions that map to one page share its view.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();

    private int pageCount = 0;

    private Context mContext;

    private List<SearchHots> hots;

    public HotSearchPagerAdapter(Context pContext) {
        super();
        mContext = pContext;
    }

    /**
     * Keeps a reference to the caller's list and appends padding to it, so the caller's list grows
     * too. A null or empty argument leaves the previous list and pageCount unchanged.
     */
    public void setHots(List<SearchHots> hots) {
        if (hots != null && hots.size() > 0) {
            this.hots = hots;
            int count = this.hots.size();
            // Fill the last page by repeating randomly chosen items from the full pages
            if (count % HOT_CELL_COUNT_PRE_PAGE != 0) {
                // Example: 19 items gives 19 % 8 = 3, so needCount is 5 and realCount is 16. Five
                // distinct indices from 0 to 15 are appended, giving 24 items and pageCount 3.
                int needCount = HOT_CELL_COUNT_PRE_PAGE - count % HOT_CELL_COUNT_PRE_PAGE;
                Random rand = RandomProvider.getRandom();
                int realCount = count - count % HOT_CELL_COUNT_PRE_PAGE;
                // With fewer than 8 items realCount is 0, so nothing is padded and pageCount
                // becomes 0 (5 / 8 = 0).
                if (realCount > 0) {
                    List<Integer> indexList = new ArrayList<Integer>();
                    for (int i = 0; i < needCount; i++) {
                        int index = rand.nextInt(realCount);
                        // Redraws until an index not yet used appears. needCount is at most 7 and
                        // realCount at least 8 here, so a free index always exists.
                        while (indexList.contains(index) && indexList.size() < realCount) {
                            index = rand.nextInt(realCount);
                        }
                        if (!indexList.contains(index)) {
                            indexList.add(index);
                            try {
                                // Copies come only from indices below realCount, that is, from
                                // items on full pages.
                                this.hots.add(this.hots.get(index));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Integer division; after padding the size is a multiple of 8 whenever at least 8
            // items arrived.
            pageCount = this.hots.size() / HOT_CELL_COUNT_PRE_PAGE;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public int getCount() {
        // The huge count lets swiping continue far past the real pages; getPageCount gives the
        // real number.
        return pageCount > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with pageCount 3, position 7 maps to page 1.
        int realPosition = position % pageCount;
        if (viewCache.get(realPosition) == null) {
            // Inflated without a parent; the layout's root must be a LinearLayout for the cast.
            LinearLayout pageView = (LinearLayout) LayoutInflater.from(mContext).inflate(MainLayoutRes.main_searchhot_cell_layout, null);
            addDivider(pageView);
            for (int k = 0; k < HOT_CELL_ROW_COUNT; k++) {
                LinearLayout row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(rowParam);
                // When hots is null the rows stay empty and only the dividers appear.
                if (hots != null) {
                    for (int j = 0; j < HOT_CELL_COLUMN_COUNT; j++) {
                        // Example: page 1, row 2, column 1 gives 8 + (1 + 2 × 2) = 13.
                        int index = realPosition * HOT_CELL_COUNT_PRE_PAGE + (j + k * HOT_CELL_COLUMN_COUNT);
                        View hotCell = new SearchhotCellView(mContext, hots.get(index), index);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        param.weight = 1;
                        hotCell.setLayoutParams(param);
                        row.addView(hotCell);
                    }
                }
                pageView.addView(row);
                addDivider(pageView);
            }
            viewCache.put(realPosition, pageView);
        }
        View view = viewCache.get(realPosition);
        // A cached view may still sit in a container, because several pager positions can map to
        // the same real page. Detaching it first avoids addView throwing for a child that already
        // has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = position % pageCount;
        viewCache.remove(realPosition);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object.
        return arg0 == arg1;
    }

    private void addDivider(ViewManager parent) {
        View divider = new View(mContext);
        divider.setBackgroundResource(MainColorRes.common_divider_color);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        parent.addView(divider, param);
    }

}
