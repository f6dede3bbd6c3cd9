/*
 * Shows a pager of search entrances with a row of indicator dots. bindData loads entrances from
 * the cache, or from a preference copy when the cache is empty, then requests fresh ones if the
 * last update is over a day old, and finally posts an adapter refresh to the decor view.
 * setEntries feeds the adapter and rebuilds the dots, and PageChangeListener moves the highlight
 * through selectDot.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.adapters.SearchEntrancePagerAdapter;
import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.PagerCardSlot;
import com.uc.searchbox.engine.dto.SearchEntrances;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.qa.SearchEntrancesRequest;
import com.uc.searchbox.prefs.AppPrefs;

import java.util.ArrayList;

public class SearchEntranceCard extends AbstractCardView {

    /**
     * JSON that was last parsed successfully; the same text is not parsed again.
     */
    private String lastJson;
    /**
     * Dot currently highlighted, so selectDot can reset it before highlighting another.
     */
    private Button activeDot;
    SearchEntrancePagerAdapter pagerAdapter;
    /**
     * Dot index of the last selected page; PageChangeListener updates it.
     */
    int lastPosition = 0;

    @Override
    protected CardHolder createHolder(View rootView) {
        return buildViewHolder(rootView);
    }

    public SearchEntranceCard(CardTemplate cardTemplate, Activity activity) {
        super(cardTemplate, activity);
    }

    @Override
    protected void findViews(View rootView) {

        pagerAdapter = new SearchEntrancePagerAdapter(activity);
        ((PagerCardSlot)viewHolder).pager.setAdapter(pagerAdapter);
    }

    protected PagerCardSlot buildViewHolder(View rootView) {
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.entrace_pager);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        LinearLayout indicatorLayout = (LinearLayout) rootView.findViewById(R.id.pager_indicater);
        PagerCardSlot holder = new PagerCardSlot(pager, indicatorLayout);
        return holder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_entrance_card_layout;
    }

    @Override
    public void onDestroy() {
        if (pagerAdapter != null)
            pagerAdapter.onDestroy();
    }

    @Override
    public void bindData(Object data) {
        loadCachedEntries();
        requestEntriesIfStale();
        if (activity != null)
            activity.getWindow().getDecorView().post(new NotifyRunnable(this));
    }

    private void loadCachedEntries() {
        // Uses the same cache key that requestEntriesIfStale gives its request.
        Query<String> query = new Query<String>(CacheManager.getInstance(), "cache_search_entry");
        String json = query.get();
        if (TextUtils.isEmpty(json))
            json = AppPrefs.getCacheSearchEntry(activity);

        // A parse failure is only printed and leaves lastJson unchanged, so the next bind tries
        // the same text again.
        if (!TextUtils.isEmpty(json) && !json.equals(lastJson)) {
            try {
                ArrayList<SearchEntrances> entrances = GsonProvider.getGson().fromJson(json, new SearchEntrancesType(this).getType());
                setEntries(entrances);
                lastJson = json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestEntriesIfStale() {
        long lastUpdate = AppPrefs.getSearchEntryTime(AppState.getAppContext());
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so a request goes out only when more than one day
        // has passed since the stored update time.
        if (System.currentTimeMillis() - lastUpdate > 24 * 60 * 60 * 1000) {
            SearchEntrancesRequest request = new SearchEntrancesRequest(new SearchEntrancesCallback(this));
            request.setCacheKey("cache_search_entry");
            request.deliverResult(this);
        }
    }

    public void setEntries(ArrayList<SearchEntrances> list) {
        // A null or empty list, or a missing adapter, keeps the current pages and dots.
        if (list != null && list.size() > 0 && pagerAdapter != null) {

            pagerAdapter.setEntrances(list);
            pagerAdapter.notifyDataSetChanged();

            // The current item is reduced modulo the page count to find which dot to highlight,
            // e.g. item 4 with 3 pages gives dot 1.
            int idx = ((PagerCardSlot)viewHolder).pager.getCurrentItem() % pagerAdapter.getPageCount();
            int count = pagerAdapter.getPageCount();
            // Dots are 5 dp squares with 5 dp gaps, converted using system density; at density 2.0
            // each is 10 px.
            int offset = (int) (5 * Resources.getSystem().getDisplayMetrics().density);
            int padding = (int) (5 * Resources.getSystem().getDisplayMetrics().density);

            ((PagerCardSlot)viewHolder).indicatorLayout.removeAllViews();

            // A single page gets no dots at all.
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    Button child = new Button(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(offset, offset);

                    if (i != 0) {
                        params.leftMargin = padding;
                    }

                    child.setLayoutParams(params);
                    if (i == idx) {
                        child.setBackgroundResource(R.drawable.icon_dot_select);
                        activeDot = child;
                    } else {
                        child.setBackgroundResource(R.drawable.icon_dot_normal);
                    }

                    ((PagerCardSlot)viewHolder).indicatorLayout.addView(child);
                }
            }
        }
    }

    /**
     * Does nothing with fewer than two pages, matching setEntries, which builds no dots then; page
     * must be the index of an existing dot.
     */
    final void selectDot(int page) {
        if (pagerAdapter != null && pagerAdapter.getPageCount() > 1) {
            if (activeDot != null) {
                activeDot.setBackgroundResource(R.drawable.icon_dot_normal);
            }
            Button btn = (Button) ((PagerCardSlot)viewHolder).indicatorLayout.getChildAt(page);
            btn.setBackgroundResource(R.drawable.icon_dot_select);
            activeDot = btn;
        }
    }

}
