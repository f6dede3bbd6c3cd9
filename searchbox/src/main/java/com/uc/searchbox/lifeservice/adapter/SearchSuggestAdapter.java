/*
 * Lists search suggestions of three kinds (HISTORY, SEARCH and CLEAR_HISTORY), each with its own
 * view type so recycled rows match their layout. getView inflates and builds a holder by the
 * item's type only for a new row, then binds on every call. History and search rows get an icon
 * and a button whose click hands the word to the SearchWordListener. The list contents come from
 * updateServices, reloadHistory or clearServices, and each of these calls notifyDataSetChanged.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.engine.dto.service.SearchService;
import com.uc.searchbox.engine.dto.service.SearchService.HistoryType;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.search.SearchHistoryManager;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list; it is cleared and refilled in place rather than replaced.
     */
    private List<SearchService> mServices = new ArrayList<SearchService>();

    /**
     * searchIndex is accepted but not stored.
     */
    public SearchSuggestAdapter(Context context, SearchWordListener listener, int searchIndex) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mServices.size();
    }

    @Override
    public Object getItem(int position) {
        return mServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is always in [0, values().length), which is the range ListView requires
        // for view types. This lets a recycled convertView always match the holder type expected
        // for this position.
        return mServices.get(position).historyType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every HistoryType value that getItemViewType can return.
        return HistoryType.values().length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchSuggestViewHolder holder;

        // A null convertView means no recycled row of this type exists yet. Only then is a layout
        // inflated and a holder created for it.
        if (null == convertView) {
            convertView = inflateItemView(mInflater, position);
            holder = createHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (SearchSuggestViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, so every field is reset from the current
        // item.
        bindHolder(holder, position);
        return convertView;
    }

    private void bindHolder(SearchSuggestViewHolder viewHolder, int position) {
        // A null holder, from a type that createHolder does not handle, is skipped.
        if (viewHolder != null) {
            final SearchService searchService = mServices.get(position);
            //画分割线
            if (isLastItem(position)) {
                // Only the last row hides its divider; with 5 items, position 4 hides it and
                // positions 0–3 show it.
                viewHolder.sliderLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.sliderLine.setVisibility(View.VISIBLE);
            }
            //画键值
            if (viewHolder.word != null) {
                // CLEAR_HISTORY rows have a word view too, so their text is also set here.
                viewHolder.word.setText(searchService.searchWord);
            }
            //画图标，如果有的话
            if (viewHolder instanceof SearchSuggestIconViewHolder) {
                SearchSuggestIconViewHolder iconViewHolder = (SearchSuggestIconViewHolder) viewHolder;
                // Only HISTORY and SEARCH rows have icon holders. They differ here only in icon
                // image and listener class, and both listeners pass the word to the listener.
                if (iconViewHolder.addButton != null || iconViewHolder.icon != null) {
                    switch (searchService.historyType) {
                        case HISTORY:
                            iconViewHolder.addButton.setOnClickListener(new HistoryClickListener(this,searchService));
                            iconViewHolder.icon.setImageResource(DrawableResources.search_his_icon);
                            break;
                        case SEARCH:
                            iconViewHolder.addButton.setOnClickListener(new SearchClickListener(this,searchService));
                            iconViewHolder.icon.setImageResource(DrawableResources.search_search_icon);
                            break;
                    }
                }
            }

        }
    }

    private boolean isLastItem(int position) {
        // True only for a non-empty list and the final index.
        return ! ListUtils.isEmpty(mServices) && position == mServices.size() - 1;
    }

    /**
     * Replaces the items only when the new list is non-empty per ListUtils.isEmpty. An empty or
     * null list keeps the old items, but the adapter still notifies.
     */
    public void updateServices(List<SearchService> services) {
        if (! ListUtils.isEmpty(services)) {
            mServices.clear();
            mServices.addAll(services);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces all items with the stored history from SearchHistoryManager.
     */
    public void reloadHistory() {
        mServices.clear();
        mServices.addAll(SearchHistoryManager.getHistory(mContext));
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list, which leaves the adapter with a count of 0.
     */
    public void clearServices() {
        mServices.clear();
        this.notifyDataSetChanged();
    }


    /**
     * CLEAR_HISTORY rows use their own layout, while HISTORY and SEARCH rows share one. Rows are
     * inflated without a parent.
     */
    private View inflateItemView(LayoutInflater inflater, int position) {
        View itemView = null;
        if(mServices.get(position).historyType == HistoryType.CLEAR_HISTORY) {
            itemView = inflater.inflate(LayoutRes.search_service_clear_history, null);
        } else if (mServices.get(position).historyType == HistoryType.HISTORY) {
            itemView = inflater.inflate(LayoutRes.search_service_item_layout, null);

        } else if (mServices.get(position).historyType == HistoryType.SEARCH) {
            itemView = inflater.inflate(LayoutRes.search_service_item_layout, null);
        }

        // A type other than the three checked leaves this null.
        return itemView;
    }

    /**
     * Builds the holder that matches the layout chosen in inflateItemView for the same position.
     * The CLEAR_HISTORY holder has no icon or button; the HISTORY and SEARCH holders look up
     * identical views.
     */
    private SearchSuggestViewHolder createHolder(View convertView, int position) {
        SearchSuggestViewHolder viewHolder = null;

        if(mServices.get(position).historyType == HistoryType.CLEAR_HISTORY) {
            viewHolder = new SearchSuggestViewHolder();
            viewHolder.word = (TextView) convertView.findViewById(
                    LifeServiceViewIds.search_suggest_word);
            viewHolder.sliderLine = convertView.findViewById(
                    LifeServiceViewIds.search_suggest_slider_line);
        } else if (mServices.get(position).historyType == HistoryType.HISTORY) {
            SearchSuggestIconViewHolder iconViewHolder = new SearchSuggestIconViewHolder();
            iconViewHolder.addButton = (ImageView) convertView.findViewById(
                    LifeServiceViewIds.search_suggest_add_img);
            iconViewHolder.icon = (ImageView) convertView.findViewById(
                    LifeServiceViewIds.search_suggest_icon);
            iconViewHolder.word = (TextView) convertView.findViewById(
                    LifeServiceViewIds.search_suggest_word);
            iconViewHolder.sliderLine = convertView.findViewById(
                    LifeServiceViewIds.search_suggest_slider_line);
            viewHolder = iconViewHolder;
        } else if (mServices.get(position).historyType == HistoryType.SEARCH) {
            SearchSuggestIconViewHolder iconViewHolder = new SearchSuggestIconViewHolder();
            iconViewHolder.addButton = (ImageView) convertView.findViewById(
                    LifeServiceViewIds.search_suggest_add_img);
            iconViewHolder.icon = (ImageView) convertView.findViewById(
                    LifeServiceViewIds.search_suggest_icon);
            iconViewHolder.word = (TextView) convertView.findViewById(
                    LifeServiceViewIds.search_suggest_word);
            iconViewHolder.sliderLine = convertView.findViewById(
                    LifeServiceViewIds.search_suggest_slider_line);
            viewHolder = iconViewHolder;
        }
        return viewHolder;
    }

    /**
     * Receives the chosen word from HistoryClickListener and SearchClickListener. It may be null,
     * and both listeners check for that.
     */
    SearchWordListener listener;
}
