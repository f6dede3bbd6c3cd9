/*
 * Feeds picture cards to an endless view. Each position below the article count shows the first
 * picture of that article, and every later position shows a loading or an error card depending on
 * a loading flag. Callers append pages with addArticles and toggle setLoading while fetching.
 * refreshChildViews rebinds the views already on screen, and no method here calls
 * notifyDataSetChanged. Card image size is fixed once from the screen width and reused for every
 * picture URL.
 */
package com.uc.searchbox.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.R;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.Article;
import com.uc.searchbox.engine.dto.Picture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PicCardAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    protected List<Article> articles;
    DisplayImageOptions displayOptions;
    private int imageHeight;
    private int imageWidth;
    /**
     * Created lazily by setLoading; while it is null, isLoading reports false.
     */
    private AtomicBoolean loading;

    public PicCardAdapter(Context c) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        init();
    }

    private void init() {
        displayOptions = ImageOptionsFactory.createOptions(R.drawable.pic_card_default);
        articles = new ArrayList<>();
        Resources res = mContext.getResources();
        float paddingLeft = res.getDimension(R.dimen.card_common_padding_left);
        int left = (int)paddingLeft;
        // Width is the screen width minus the left padding on both sides, and height keeps a 1.3
        // width-to-height ratio. For example, a 1080 px screen with 30 px padding gives width 1020
        // and height (int) 784.6 = 784.
        imageWidth = Resources.getSystem().getDisplayMetrics().widthPixels - left * 2;
        imageHeight = (int)(imageWidth / 1.3f);
    }

    public int getDataCount(){
        if (articles != null){
            return articles.size();
        }
        return 0;
    }

    @Override
    public int getCount() {
        // Endless by design; use getDataCount() for the real number of articles.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Every position yields null here and 0 from getItemId, so data must be read through
        // getArticles.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View waterFallView = convertView;
        if (waterFallView == null) {
            int layoutType = R.layout.pic_card_item_layout;
            waterFallView = mInflater.inflate(layoutType, parent, false);
        }
        // The holder is kept on the view's tag so recycled views skip the findViewById lookups.
        PicCardHolder holder = (PicCardHolder)waterFallView.getTag();
        if (holder == null) {
            holder = new PicCardHolder();
            holder.contentImage = (ImageView) waterFallView.findViewById(R.id.content_img);
            holder.errorText = (TextView)waterFallView.findViewById(R.id.load_error);
            holder.loadingView = waterFallView.findViewById(R.id.include_loading);
            holder.pageCountText = (TextView)waterFallView.findViewById(R.id.pic_count);
            waterFallView.setTag(holder);
        }
        // Reset so a view rebound to loading or error does not keep the previous article's URL;
        // only bindArticle with pictures sets it again.
        holder.url = "";
        // Positions past the loaded articles show a loading card while the flag is set and an
        // error card otherwise.
        if (position < getDataCount()){
            bindArticle(articles.get(position), holder);
        }else {
            if (isLoading()) {
                bindLoading(holder);
            } else {
                bindError(holder);
            }
        }
        return waterFallView;
    }

    /**
     * Rebinds the pager's current children, starting from data position startPos, walking children
     * from last to first. With three children and startPos 5, child 2 gets article 5, child 1 gets
     * 6 and child 0 gets 7. Each child must carry a PicCardHolder tag set by getView.
     */
    public void refreshChildViews(ViewGroup pager, int startPos){
        int count = pager.getChildCount();
        if (count > 0){
            int childPos = 0;
            for (int i = count - 1; childPos <= count - 1; childPos++){
                View child = pager.getChildAt(i - childPos);
                PicCardHolder holder = (PicCardHolder) child.getTag();
                if (getDataCount() > startPos){
                    bindArticle(articles.get(startPos), holder);
                }else {
                    if (isLoading()) {
                        bindLoading(holder);
                    } else {
                        bindError(holder);
                    }
                }
                startPos ++;
            }
        }
    }

    /**
     * Clears the list and drops the context, so afterwards getDataCount returns 0 and every
     * position binds as loading or error.
     */
    public void onDestroy() {
        if (articles != null) {
            articles.clear();
        }
        mContext = null;
    }

    /**
     * Shows the first picture, with its URL resized by buildSuitableSizeUrl to the card size, plus
     * the picture count. Without pictures, it cancels any pending load on the reused ImageView so
     * an older image cannot arrive, then shows the default drawable and a count of 0. State 0
     * marks an article card.
     */
    private void bindArticle(Article article, PicCardHolder holder){
        List<Picture> pics = article.getPicList();
        if (pics != null && pics.size() > 0){
            Picture pc = pics.get(0);
            String url = pc.getOriginalUrl();
            url = Picture.buildSuitableSizeUrl(url, imageWidth, imageHeight);
            holder.url = url;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.contentImage, displayOptions);
            holder.pageCountText.setText(String.valueOf(pics.size()));
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(holder.contentImage);
            holder.contentImage.setImageResource(R.drawable.pic_card_default);
            holder.pageCountText.setText(String.valueOf(0));
        }
        holder.contentImage.setVisibility(View.VISIBLE);
        holder.loadingView.setVisibility(View.GONE);
        holder.errorText.setVisibility(View.GONE);
        holder.pageCountText.setVisibility(View.VISIBLE);
        holder.state = 0;
    }

    /**
     * The image is INVISIBLE rather than GONE so the card keeps its size; state -1 marks loading.
     */
    private void bindLoading(PicCardHolder holder){
        holder.contentImage.setVisibility(View.INVISIBLE);
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.errorText.setVisibility(View.GONE);
        holder.pageCountText.setVisibility(View.GONE);
        holder.state = -1;
    }

    /**
     * State -2 marks an error card.
     */
    private void bindError(PicCardHolder holder){
        holder.contentImage.setVisibility(View.INVISIBLE);
        holder.loadingView.setVisibility(View.GONE);
        holder.loadingView.invalidate();
        holder.errorText.setVisibility(View.VISIBLE);
        holder.pageCountText.setVisibility(View.GONE);
        holder.state = -2;
    }

    /**
     * Appends in order and ignores null or empty input; the view is not notified.
     */
    public void addArticles(List<Article> art){
        if (art != null && art.size() > 0){
            articles.addAll(art);
        }
    }

    /**
     * Returns the live list, so changes made by the caller show up in the adapter.
     */
    public List<Article> getArticles(){
        return articles;
    }

    public boolean isLoading(){
        return loading == null ? false: loading.get();
    }

    /**
     * The first call creates the flag with the given value; later calls only set it.
     */
    public void setLoading(boolean load){
        if (loading == null){
            loading = new AtomicBoolean(load);
        }else {
            loading.set(load);
        }
    }
}
