/*
 * Backs the search suggestion list. Rows come from the clipboard suggestion and search history via
 * loadSuggests, or from setSuggests. Each row's layout and holder come from SuggestViewFactory,
 * keyed by the suggestion type's ordinal. getView reuses the holder stored on the view tag, and
 * bindSuggest fills it by holder class: text for every row, an icon listener and arrow image for
 * image rows, and the clear-history text and history switch for switch rows. Listeners built while
 * binding receive this adapter and the value callback given at construction.
 */
package com.uc.searchbox.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.engine.dto.SearchSuggests;
import com.uc.searchbox.engine.dto.SearchSuggests.SuggestType;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.sug.SearchSuggestHelper;
import com.uc.searchbox.skin.ImageViewHolder;
import com.uc.searchbox.skin.ItemViewHolder;
import com.uc.searchbox.skin.SuggestViewFactory;
import com.uc.searchbox.skin.SwitchViewHolder;
import com.uc.searchbox.skin.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends BaseAdapter {

	/**
	 * Its context is also used to read the history switch preference.
	 */
	LayoutInflater inflater;
	List<SearchSuggests> suggests;
	private final ValueCallback listener;

	public SuggestAdapter(Context context, ValueCallback listener) {
		inflater = LayoutInflater.from(context);
		suggests = new ArrayList<SearchSuggests>();
        this.listener = listener;
    }

	/**
	 * A null or empty list is ignored and the current rows stay. This method does not call
	 * notifyDataSetChanged, so callers must.
	 */
	public void setSuggests(final List<SearchSuggests> suggests) {
		if (!ListUtils.isEmpty(suggests)) {
			this.suggests.clear();
			this.suggests.addAll(suggests);
		}
	}

	@Override
	public int getCount() {
		return suggests == null ? 0 : suggests.size();
	}

	@Override
	public Object getItem(int position) {
		return suggests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public int getItemViewType(int position)
    {
        // The view type is the enum ordinal, so getViewTypeCount returns the number of SuggestType
        // values to keep every ordinal in range.
        return suggests.get(position).type.ordinal();
    }

    @Override
    public int getViewTypeCount()
    {
        return SuggestType.values().length;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
		// A view and holder are created only when nothing can be recycled. Recycled views come
		// back for the same view type, so the stored holder fits the row.
		if (convertView == null) {
            convertView = createItemView(inflater, getItemViewType(position));
            holder = createViewHolder(convertView, getItemViewType(position));
            convertView.setTag(holder);
		} else {
            holder = (ItemViewHolder) convertView.getTag();
		}
        bindSuggest(suggests.get(position), holder, listener, isLastPosition(position));
		return convertView;
	}

    private void bindSuggest(SearchSuggests suggest, ItemViewHolder holder, ValueCallback resultCallback, boolean lastInList) {
		if (holder == null || suggest == null) return;

        if (holder.rootView != null) {
            // The last row's root is INVISIBLE, keeping its space but hiding it. Every other row
            // is set VISIBLE again because a recycled view may have been last.
            if (lastInList) {
                holder.rootView.setVisibility(View.INVISIBLE);
            } else {
                holder.rootView.setVisibility(View.VISIBLE);
            }
        }
		if (holder.textView != null)
			holder.textView.setText(suggest.showWord);
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder suggestViewHolder = (ImageViewHolder) holder;
            if (suggestViewHolder.iconView != null || suggestViewHolder.arrowView != null) {
                // Only SUGGEST and HISTORY rows get an icon listener and arrow image; other types
                // are left as they are.
                switch (suggest.type) {
                    case SUGGEST:
                        suggestViewHolder.iconView.setOnClickListener(new SuggestUpClickListener(this, resultCallback, suggest));
                        suggestViewHolder.arrowView.setImageResource(R.drawable.sug_search_icon);
                        break;
                    case HISTORY:
                        suggestViewHolder.iconView.setOnClickListener(new HistoryUpClickListener(this,resultCallback, suggest));
                        suggestViewHolder.arrowView.setImageResource(R.drawable.sug_his_icon);
                        break;
                }
            }
        }
        if (holder instanceof SwitchViewHolder) {
            SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
            // Switch rows missing either view stop binding here.
            if (switchViewHolder.textView == null || switchViewHolder.switchButton == null) return;
            int padding= AppState.getAppContext().getResources().getDimensionPixelOffset(R.dimen.sug_clear_history_text_padding);
            switchViewHolder.textView.setPadding(padding, 0, 0, 0);
            switchViewHolder.textView.setGravity(Gravity.CENTER_VERTICAL);
            switchViewHolder.textView.setOnClickListener(new ClearHistoryClickListener(this));
            // The switch is set from the stored preference before its change listener is replaced
            // with one bound to this holder.
            boolean switchOn= CorePrefs.isShowSearchHistorySwitch(inflater.getContext());
            switchViewHolder.switchButton.setVisibility(View.VISIBLE);
            switchViewHolder.switchButton.setCheckedImmediately(switchOn);

            switchViewHolder.switchButton.setOnCheckedChangeListener(new HistorySwitchListener(this,switchViewHolder));

        }
	}

    /**
     * True only for the final index of a non-empty list.
     */
    private boolean isLastPosition(int position) {
        return !ListUtils.isEmpty(suggests) && position == suggests.size() - 1;
    }

    private View createItemView(LayoutInflater inflater, int viewType) {
        return SuggestViewFactory.inflateSuggestView(inflater, viewType);
    }

    private ItemViewHolder createViewHolder(View view, int viewType) {
        return SuggestViewFactory.createSuggestHolder(view, viewType);
    }

    /**
     * Removes by index and redraws; an index outside the list throws IndexOutOfBoundsException.
     */
    public void remove(int index){
		suggests.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the list: the clipboard suggestion first when there is one, then the history for
	 * the given isWap flag.
	 */
	public void loadSuggests(boolean isWap) {
        suggests.clear();
        SearchSuggests clipSug = SearchSuggestHelper.getClipboardSuggest(AppState.getAppContext());
        if (clipSug != null)
            suggests.add(clipSug);
        List<SearchSuggests> sugs = SearchSuggestHelper.getHistorySuggests(AppState.getAppContext(), isWap);
        suggests.addAll(sugs);
        notifyDataSetChanged();
	}


    /**
     * Empties the rows and redraws.
     */
    public void clearSuggests() {
        suggests.clear();
		notifyDataSetChanged();
	}

    /**
     * Appends the clipboard suggestion after the current rows when one exists, and redraws either
     * way.
     */
    public void addTopSuggest() {
        //先添加剪切板的策略
        SearchSuggests sugs = SearchSuggestHelper.getClipboardSuggest(AppState.getAppContext());
        if(sugs != null)
            suggests.add(sugs);
		notifyDataSetChanged();
	}

}
