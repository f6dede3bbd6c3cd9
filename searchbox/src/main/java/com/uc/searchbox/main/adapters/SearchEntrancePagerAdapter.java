/*
 * Lays out search entrance shortcuts pageSize at a time in a pre-inflated page layout. Each row
 * gets its icon, title and click listener; rows past the end of the list are hidden. Pages are
 * cached by real page index. When there are more entries than one page holds, the pager runs
 * almost endlessly via Integer.MAX_VALUE and modulo; with one page it is fixed. onDestroy drops
 * the context and clears the cache and the list.
 */
package com.uc.searchbox.main.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.utils.ContextUtils;
import com.uc.searchbox.main.MainDrawableRes;
import com.uc.searchbox.main.MainLayoutRes;
import com.uc.searchbox.main.MainStringRes;
import com.uc.searchbox.main.engine.dto.SearchEntrances;

import java.util.ArrayList;

public class SearchEntrancePagerAdapter extends PagerAdapter {

    private SparseArray<View> viewCache = new SparseArray<View>();

    private int pageCount = 0;
    
    /**
     * instantiateItem reads child k of the page layout for every k below pageSize, so the layout
     * must have at least that many rows.
     */
    public int pageSize = 6;

    Context mContext;

    private ArrayList<SearchEntrances> entrances;

    /**
     * A single field reassigned per entry in instantiateItem; it starts with the news icon
     * options.
     */
    private DisplayImageOptions iconOptions;

    public SearchEntrancePagerAdapter(Context pContext) {
        mContext = pContext;
        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_news_icon);
    }

    /**
     * Ceiling division: 13 entries with pageSize 6 give 2 + 1 = 3 pages, and 12 give 2. A null
     * argument is ignored. The caller's list is kept by reference, and onDestroy later clears it.
     */
    public void setEntrances(ArrayList<SearchEntrances> entrances) {
        if (entrances != null) {
            this.entrances = entrances;
            pageCount = this.entrances.size() / pageSize;
            if (this.entrances.size() % pageSize != 0)
                pageCount++;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public int getCount() {
        // Example: 4 entries report 1 page, which does not loop; 7 entries report
        // Integer.MAX_VALUE.
        return (entrances != null && entrances.size() > 0) ? (entrances.size() <= pageSize ? 1 : Integer.MAX_VALUE) : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position % pageCount;
        if (viewCache.get(realPosition) == null) {
            LinearLayout pageView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    MainLayoutRes.searchen_page_layout, null);
            int enCount = entrances.size();
            // Example: page 2 starts at entry 12 and covers entries 12 to 17.
            int startPostiton = realPosition * pageSize;
            for (int k = 0; k < pageSize; k++) {
                LinearLayout row = (LinearLayout) pageView.getChildAt(k);
                // On a partial last page the leftover rows become INVISIBLE rather than GONE, so
                // they keep their space. With 13 entries, page 2 shows only row 0.
                if (enCount > startPostiton + k) {
                    final SearchEntrances en = entrances.get(startPostiton + k);
                    final ImageView icon = (ImageView) row.getChildAt(0);
                    final TextView title = (TextView) row.getChildAt(1);
                    // The title is compared with localized strings to pick icon options for the
                    // image loader. An unmatched title keeps the options left by the previous
                    // entry or by the constructor, because iconOptions is a field.
                    if(en.title.equals(mContext.getString(MainStringRes.news))){
                        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_news_icon);
                    }else if(en.title.equals(mContext.getString(MainStringRes.video))){
                        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_video_icon);
                    }else if(en.title.equals(mContext.getString(MainStringRes.novel))){
                        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_novel_icon);
                    }else if(en.title.equals(mContext.getString(MainStringRes.app))){
                        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_app_icon);
                    }else if(en.title.equals(mContext.getString(MainStringRes.beauty))){
                        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_beauty_icon);
                    }else if(en.title.equals(mContext.getString(MainStringRes.joke))){
                        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_joke_icon);
                    }else if(en.title.equals(mContext.getString(MainStringRes.kuaibao))){
                        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_kuaibao_icon);
                    }else if(en.title.equals(mContext.getString(MainStringRes.nearby))){
                        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_nearby_icon);
                    }else if(en.title.equals(mContext.getString(MainStringRes.service))){
                        iconOptions = ContextUtils.getIconOptions(MainDrawableRes.searchen_service_icon);
                    }
                    // The image loader shows the chosen options' images while it fetches imgUrl.
                    ImageLoader.getInstance().displayImage(en.imgUrl, icon, iconOptions);
                    title.setText(en.title);
                    final String url = en.url;
                    // The listener receives the adapter, the container, the entry and its URL.
                    row.setOnClickListener(new EntranceClickListener(this, container, en, url));
                    row.setVisibility(View.VISIBLE);
                } else {
                    row.setVisibility(View.INVISIBLE);
                }
            }
            viewCache.put(realPosition, pageView);
        }
        View view = viewCache.get(realPosition);
        // Same detach step as in HotSearchPagerAdapter: a cached view may still belong to a
        // container, and addView rejects a child that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = position % pageCount;
        container.removeView((View) object);
        viewCache.remove(realPosition);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    
    /**
     * After this call mContext is null, and instantiateItem needs it, so call this only once the
     * pager stops requesting pages. Clearing entrances also empties the caller's list, since both
     * hold the same reference.
     */
    public void onDestroy(){
        mContext = null;
        if(viewCache != null) viewCache.clear();
        if(entrances != null) entrances.clear();
    }
}
