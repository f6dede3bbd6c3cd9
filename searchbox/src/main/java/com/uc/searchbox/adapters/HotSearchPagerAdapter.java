/*
 * Lays out hot search entries eight to a page, in four rows of two cells separated by one-pixel
 * dividers, inside a pager with an effectively endless page count so that swiping wraps around.
 * setHots pads the list with randomly picked duplicates up to a multiple of eight and computes the
 * real page count. instantiateItem maps any pager position onto a real page with a modulo and
 * caches the built view by pager position until destroyItem drops it.
 */
package com.uc.searchbox.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.LinearLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.NumberUtils;
import com.uc.searchbox.engine.dto.SearchHots;
import com.uc.searchbox.views.SearchhotCellView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HotSearchPagerAdapter extends PagerAdapter {
    private List<SearchHots> hots;
    private Context mContext;

    private SparseArray<View> cache = new SparseArray<View>();
    /**
     * Real page count set by setHots; it stays 0 until a non-empty list is given.
     */
    private int pageCount = 0;

    public HotSearchPagerAdapter(Context context) {
        super();
        mContext = context;
    }

    public void setHots(List<SearchHots> hots) {
        // Null or empty input is ignored, and any earlier list and page count are kept.
        if (hots == null || hots.size() <= 0) {
            return;
        }

        this.hots = hots;

        int listSize = this.hots.size();
        // Example: 13 entries leave a remainder of 5, so addCount is 3 and effectSize is 8. Three
        // different indexes from 0 to 7 are duplicated, which gives 16 entries and 2 pages.
        if (listSize % 8 != 0) {
            int addCount = 8 - listSize % 8;
            Random random = NumberUtils.createSecureRandom();

            int effectSize = listSize - listSize % 8;

            // With fewer than eight entries effectSize is 0, so no padding happens and the single
            // page stays partly empty; nextInt would also reject a bound of 0.
            if (effectSize > 0) {
                int randomIndex = 0;
                List<Integer> used = new ArrayList<Integer>();

                // 随机复制已有条目,把列表补齐到 8 的整数倍
                for (int i = 0; i < addCount; i++) {
                    randomIndex = random.nextInt(effectSize);

                    // Draws again until an unused index comes up, so no entry is duplicated twice;
                    // addCount is at most 7 and effectSize at least 8, so a free index always
                    // remains.
                    while (used.contains(randomIndex) && used.size() < effectSize) {
                        randomIndex = random.nextInt(effectSize);
                    }

                    if (used.contains(randomIndex)) {
                        continue;
                    }

                    used.add(randomIndex);

                    try {
                        SearchHots entrance = this.hots.get(randomIndex);
                        // Appends to the list that was passed in, which is kept by reference, so
                        // the caller's list grows too.
                        this.hots.add(entrance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 计算页数
        pageCount = (this.hots.size() + 7) / 8;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public int getCount() {
        if (hots == null || hots.size() <= 0) {
            return 0;
        }
        // Integer.MAX_VALUE lets the pager scroll without an end; instantiateItem folds each
        // position back onto a real page.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is removed from the container and its cache entry is dropped.
        container.removeView((View) object);
        cache.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are cached per position, so each position has its own view.
        int index = position % pageCount;
        int lineCount = 4;
        int rowCount = 2;

        if (cache.get(position) == null) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.main_searchhot_cell_layout, null);
            addDivider(layout);

            for (int i = 0; i < lineCount; i++) {
                LinearLayout lineLayout = new LinearLayout(mContext);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                lineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                if (hots != null) {
                    // The bound check ends a row early if the list runs out mid-page, leaving that
                    // row with fewer cells.
                    for (int j = 0; j < rowCount && index * 8 + i * rowCount + j < hots.size(); j++) {
                        // Row i, column j of a page holds entry index*8 + i*2 + j; for example
                        // page 1, row 2, column 1 is entry 13.
                        int hotIndex = index * 8 + (i * rowCount + j);
                        SearchHots hostHot = hots.get(hotIndex);
                        SearchhotCellView cellView = new SearchhotCellView(mContext, hostHot, hotIndex);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Equal weights split the row width evenly between the two cells.
                        params.weight = 1;

                        cellView.setLayoutParams(params);
                        lineLayout.addView(cellView);
                    }
                }

                layout.addView(lineLayout);
                addDivider(layout);
            }

            cache.put(position, layout);
        }

        View view = cache.get(position);

        // A cached view may still be attached to an earlier parent, so it is detached first;
        // adding a view that already has a parent throws.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        container.addView(view);
        return view;
    }

    /**
     * Appends a full-width divider one pixel high; it is called once before the rows and once
     * after each row, so each page gets five dividers.
     */
    private void addDivider(ViewManager viewParent) {
        View divider = new View(mContext);
        divider.setBackgroundResource(R.color.common_divider_color);
        viewParent.addView(divider, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
}
