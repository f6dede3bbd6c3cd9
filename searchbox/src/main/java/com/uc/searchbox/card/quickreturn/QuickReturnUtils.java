/*
 * Converts dp to pixels, and estimates how far a RecyclerView has scrolled by adding the hidden
 * part of its first visible child to the heights remembered for earlier positions.
 */
package com.uc.searchbox.card.quickreturn;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Dictionary;
import java.util.Hashtable;

public class QuickReturnUtils {

	@SuppressWarnings("deprecation")
	public static int dp2px(Context ctx, int dp) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		float scale = dm.density;
		
		// Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 5 dp at
		// density 1.5 gives 7.5 + 0.5 = 8.
		return ((int) (dp * scale + 0.5F));
	}
	
	private static TypedValue scratchValue = new TypedValue();
	private static Dictionary<Integer, Integer> dimensionCache = new Hashtable<>();
    /**
     * Static and keyed only by adapter position, so heights persist across calls and across every
     * list in the process.
     */
    private static Dictionary<Integer, Integer> childHeightCache = new Hashtable<>();

    /**
     * The list must use a LinearLayoutManager, since the cast requires one. A position counts only
     * if it was once the first visible child; other positions add 0. With positions 0 and 1 cached
     * at 300 each and position 2 first visible with top -50, the result is 50 + 600 = 650.
     */
    public static int getScrolledDistance(RecyclerView list, int spanCount) {
        View c = list.getChildAt(0);
		if ( c == null) {
			return 0;
		}

        int firstVisiblePosition = ((LinearLayoutManager) list.getLayoutManager())
                .findFirstVisibleItemPosition();
        int childHeight = c.getHeight();
        int top = c.getTop();

        int headerHeight = 0;
        if (spanCount > 1) {
            // Adds an integer share of 8 dp per span: with spanCount 2 and dp2px(8) = 16, that
            // adds 8.
            childHeightCache.put(firstVisiblePosition, childHeight
                    + dp2px(list.getContext(), 8) / spanCount);
        } else {
            childHeightCache.put(firstVisiblePosition, childHeight);
        }

        headerHeight = -top;

        if (headerHeight < 0) {
            headerHeight = 0;
        }

        for (int i = 0; i < firstVisiblePosition; ++i) {
            if (childHeightCache.get(i) != null) {
                headerHeight += childHeightCache.get(i);
            }
        }
        return headerHeight;
	}
}
