/*
 * Supplies the grid of search entrance icons to a RecyclerView. loadEntrances first binds the list
 * cached as JSON. Then, when the stored save time is over a day old, it starts a server request
 * whose EntranceCallback writes the new list to preferences. Items carry their position as a view
 * tag so one shared EntranceClickListener can find the tapped entrance. Placeholder icons are
 * chosen by matching the entrance title against localized category names.
 */
package com.uc.searchbox.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.SearchEntrances;
import com.uc.searchbox.engine.qa.SearchEntrancesRequest;
import com.uc.searchbox.prefs.AppPrefs;

import java.util.ArrayList;

public class SearchEntranceAdapter extends RecyclerView.Adapter {
    /**
     * Null until setEntrances is first called; getItemCount reports 0 meanwhile.
     */
    ArrayList<SearchEntrances> entrances;
    Context mContext;
    /**
     * One instance serves every item; it reads the position from the tag set in bindHolder.
     */
    private View.OnClickListener mOnClickListener = new EntranceClickListener(this);
    /**
     * The JSON last parsed, which lets loadFromCache skip re-parsing and redrawing when the cache
     * has not changed.
     */
    private String lastCacheJson;
    /**
     * Replaced by loadIcon right before each image load and shared by all items.
     */
    private DisplayImageOptions displayOptions;

    public SearchEntranceAdapter(Context context) {
        mContext = context;
    }

    public EntranceViewHolder createHolder(ViewGroup parent, int pos) {
        View iconLay = LayoutInflater.from(mContext).inflate(R.layout.item_layout_search_entrance, parent, false);
        EntranceViewHolder holder = new EntranceViewHolder(iconLay);
        return holder;
    }

    /**
     * loadIcon must run before displayImage because it swaps displayOptions to this entrance's
     * placeholder icon. A title matching none of the known names leaves the options from the
     * previous bind, which are null on the very first bind.
     */
    public void bindHolder(EntranceViewHolder holder, int pos) {
        loadIcon(entrances.get(pos));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entrances.get(pos).imgUrl, holder.iconView, displayOptions);
        holder.nameView.setText(entrances.get(pos).title);
        View iconView = holder.itemView;
        iconView.setOnClickListener(mOnClickListener);
        // The boxed position is read back by EntranceClickListener to index entrances.
        iconView.setTag(Integer.valueOf(pos));
    }

    @Override
    public int getItemCount() {
        return entrances == null ? 0 : entrances.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemView, int i) {
        bindHolder((EntranceViewHolder)itemView, i);
    }

    /**
     * Compares the title with each localized category name in turn and builds options whose
     * placeholder is that category's icon. Matching is exact, so a title differing in case or
     * spacing changes nothing.
     */
    private void loadIcon(SearchEntrances entr) {
        if (entr.title.equals(mContext.getString(R.string.news))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_news_icon);
        } else if (entr.title.equals(mContext.getString(R.string.video))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_video_icon);
        } else if (entr.title.equals(mContext.getString(R.string.novel))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_novel_icon);
        } else if (entr.title.equals(mContext.getString(R.string.app))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_app_icon);
        } else if (entr.title.equals(mContext.getString(R.string.beauty))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_beauty_icon);
        } else if (entr.title.equals(mContext.getString(R.string.joke))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_joke_icon);
        }else if (entr.title.equals(mContext.getString(R.string.kuaibao))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_kuaibao_icon);
        } else if (entr.title.equals(mContext.getString(R.string.nearby))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_nearby_icon);
        } else if (entr.title.equals(mContext.getString(R.string.service))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_service_icon);
        } else if (entr.title.equals(mContext.getString(R.string.life))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_life_icon);
        } else if (entr.title.equals(mContext.getString(R.string.good_stuff))) {
            displayOptions = ImageOptionsFactory.createOptions(R.drawable.searchen_goodstuff_icon);
        }
    }


    /**
     * Cached data is bound first; the server refresh that follows can still be skipped by its age
     * check.
     */
    public void loadEntrances(){
        loadFromCache();
        refreshFromServer();
    }

    /**
     * Replaces the list reference without copying it and redraws every item.
     */
    public void setEntrances(ArrayList<SearchEntrances> ds){
        entrances = ds;
        notifyDataSetChanged();
    }

    private void loadFromCache(){
        // Reads the request cache entry under the same key that refreshFromServer assigns. If it
        // is empty, it falls back to the JSON that EntranceCallback saved in preferences.
        Query<String> tmp = new Query<>(CacheManager.getInstance(), "cache_search_entry8");
        String json = tmp.get();
        if(TextUtils.isEmpty(json)) json = AppPrefs.getCacheSearchEntry(mContext);
        // Nothing happens when both sources are empty or when the JSON equals the last one parsed.
        if(TextUtils.isEmpty(json) || json.equals(lastCacheJson)) return;
        // A parse failure is only printed, and it leaves the current entrances and lastCacheJson
        // unchanged.
        try {
            setEntrances((ArrayList<SearchEntrances>)GsonProvider.getGson().fromJson(json, new EntranceTypeToken(this).getType()));
            lastCacheJson = json;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshFromServer() {
        long lastSaveTime = AppPrefs.getSearchEntryTime(AppState.getAppContext());
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. A request goes out only when the last
        // save is older than that; for example, a save 25 hours ago triggers one and a save 23
        // hours ago does not.
        if (System.currentTimeMillis() - lastSaveTime <= 24 * 60 * 60 * 1000) return;
        SearchEntrancesRequest gainEntr = new SearchEntrancesRequest(new EntranceCallback(this));
        gainEntr.setCacheKey("cache_search_entry8");
        gainEntr.deliverResult(this);
    }

}
