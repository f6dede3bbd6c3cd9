package com.uc.searchbox.views;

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

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.task.TaskCallback;
import com.uc.searchbox.baselib.util.RandomUtil;
import com.uc.searchbox.engine.dto.SearchHots;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A two-column, four-row grid that shows one page of eight hot-search cells, with a retry panel
 * and a change panel. The three-argument constructor inflates the layout into this view and wires
 * the click listeners. The retry listener, the change listener, the hots callback and the retry
 * runnable each get this view and use its package-private fields. setSearchHotsForViews pads the
 * list to a whole number of pages and builds the rows for the page in page; showHotList and
 * showRetry switch which panel is visible.
 */
public class SearchHotView extends RelativeLayout {

    /**
     * The index step per page; the padding in setSearchHotsForViews uses a literal 8, so the two
     * must agree.
     */
    static int perPage = 8;

    private View view;

    Context mContext;

    ImageView changeImage;

    ImageView retryImage;

    private RelativeLayout changeLayout;

    private RelativeLayout hotLayout;

    RelativeLayout retryLayout;

    TableLayout hotTable;

    /**
     * Counted from 1: page 1 covers items 0 to 7.
     */
    int page = 1;

    Animation rotateAnimation;

    /**
     * Only the two- and three-argument constructors inflate the layout; a view made with this one
     * has no children and null view fields.
     */
    public SearchHotView(Context context) {
        super(context);
    }

    public SearchHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.hot_retry_rotate);
        // attachToRoot is true, so the returned view is this view itself, with the layout added as
        // its child.
        view = LayoutInflater.from(mContext).inflate(R.layout.main_searchhot_layout, this, true);
        changeLayout = (RelativeLayout)view.findViewById(R.id.change_layout);
        changeImage = (ImageView)view.findViewById(R.id.change_img);
        hotTable = (TableLayout)view.findViewById(R.id.searchhot_tablelayout);
        retryLayout = (RelativeLayout)view.findViewById(R.id.retry_layout);
        retryImage = (ImageView)view.findViewById(R.id.retry_img);

        retryLayout.setOnClickListener(new RetryClickListener(this));

        hotLayout = (RelativeLayout)view.findViewById(R.id.hot_layout);
        changeLayout.setOnClickListener(new ChangeClickListener(this));
    }

    TaskCallback<ArrayList<SearchHots>> hotsCallback = new SearchHotsCallback(this);

    public void setSearchHotsForViews(List<SearchHots> searchHotsList) {
        retryLayout.setVisibility(View.GONE);
        hotLayout.setVisibility(View.VISIBLE);
        if (hotTable.getChildCount() > 0)
            hotTable.removeAllViews();

        // When the size is not a multiple of 8, copies of random, distinct items from the full
        // pages are added to the caller's list to fill the last page. For example, 19 items give
        // remainder 5 and totalSize 16, so 5 different indexes from 0 to 15 are added again,
        // making 24. Under 8 items, totalSize is 0 and nothing is padded.
        if (searchHotsList.size() % 8 != 0) {
            int remainder = 8 - searchHotsList.size() % 8;
            Random randomGenerator = RandomUtil.getRandom();
            int totalSize = searchHotsList.size() - searchHotsList.size() % 8;
            if (totalSize > 0) {
                List<Integer> indexList = new ArrayList<Integer>();
                for (int i = 0; i < remainder; i++) {
                    int randomInt = randomGenerator.nextInt(totalSize);
                    boolean isContain = indexList.contains(randomInt);
                    // Draws again until it finds an unused index. The loop ends because remainder
                    // is under 8 while totalSize is at least 8.
                    while ((isContain && indexList.size() < totalSize)) {
                        randomInt = randomGenerator.nextInt(totalSize);
                        isContain = indexList.contains(randomInt);
                    }
                    if (!indexList.contains(randomInt)) {
                        indexList.add(randomInt);
                        try {
                            // Adds to the list that was passed in; a list that cannot grow throws,
                            // the exception is caught and printed, and that item is skipped.
                            searchHotsList.add(searchHotsList.get(randomInt));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Reads items 8*(page-1) through 8*page-1, stopping at the end of a shorter list. For
        // example, page 2, row 3, column 1 gives index 15.
        for (int rowIndex = 0; rowIndex < 4; rowIndex++) {
            TableRow tableRow = new TableRow(mContext);
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams();
            // A 1-pixel top margin leaves a thin gap above each row.
            layoutParams.setMargins(0, 1, 0, 0);
            tableRow.setLayoutParams(layoutParams);

            for (int columnIndex = 0; columnIndex < 2; columnIndex++) {
                final int itemIndex = perPage * (page - 1) + rowIndex * 2
                        + columnIndex;
                if (itemIndex >= searchHotsList.size()) {
                    // On a short list the row stays partly filled, and later rows are still added
                    // to the table empty.
                    break;
                }
                SearchhotCellView searchhotCell = new SearchhotCellView(mContext,
                        searchHotsList.get(itemIndex), itemIndex);
                tableRow.addView(searchhotCell);
            }
            hotTable.addView(tableRow);
        }
        this.invalidate();
    }

    public void showHotList() {
        // Uses INVISIBLE, unlike setSearchHotsForViews, which sets the retry panel to GONE.
        retryLayout.setVisibility(View.INVISIBLE);
        hotLayout.setVisibility(View.VISIBLE);
    }

    public void showRetry() {
        retryLayout.setVisibility(View.VISIBLE);
        hotLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Counts table rows, not cells: 4 after any fill, 0 before one or after the table is cleared.
     */
    public int getHotViewChildCount() {
        return hotTable != null ? hotTable.getChildCount() : 0;
    }

    Runnable mRunnable = new RetryRunnable(this);

    @Override
    protected void onDetachedFromWindow() {
        // Drops mRunnable if it is queued on retryImage, so it cannot run once the view is off
        // screen.
        retryImage.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

}
