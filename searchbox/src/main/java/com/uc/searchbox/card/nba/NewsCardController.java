/*
 * Drives the news card. It shows a cached news group first, falls back to a network load, and
 * fills one headline image plus up to five text rows from the parsed group. bindData reads the
 * stored content for the bound Card. loadData and requestRemote fetch fresh content when no group
 * is loaded or when the fetch time saved in preferences is older than the configured interval.
 * Results come back through NewsLoadCallback, which saves them and calls bindNewsModel, or calls
 * onLoadFailed. The isLoading flag, set here and cleared by the callback, keeps requests from
 * overlapping.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.card.items.RefreshCardHolder;
import com.uc.searchbox.card.model.CardGroup;
import com.uc.searchbox.card.model.NewsItem;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.qa.CardListRequest;
import com.uc.searchbox.baselib.prefs.BasePrefs;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.theme.SchemeRouter;

import java.util.List;

public class NewsCardController extends AbstractCardView implements View.OnClickListener {

    /**
     * Card whose stored content is read on bind and overwritten by the callback after a successful
     * load; it stays unset if bindData gets another type.
     */
    Card card;
    /**
     * Set just before a request is delivered and cleared in NewsLoadCallback.onFinish; loadData
     * starts nothing while it is true.
     */
    boolean isLoading;
    /**
     * Incremented by the callback for each result that parses.
     */
    int loadCount = 0;
    DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.pic_card_default);
    private CardGroup newsModel;

    public NewsCardController(CardTemplate template, Activity activity) {
        super(template, activity);
    }

    @Override
    protected void findViews(View view) {
        ((RefreshCardHolder) (viewHolder)).mRefreshImg.setImageResource(R.drawable.news_see_more);
        ((RefreshCardHolder) (viewHolder)).titleView.setText(R.string.card_detail);
        ((RefreshCardHolder) (viewHolder)).container.setOnClickListener(this);
    }


    /**
     * Shows a parsed group: the headline image, link and title on the big item, then the text
     * rows. A null model leaves the views as they are. The holder must already exist, since each
     * step casts viewHolder.
     */
    protected void bindNewsModel(CardGroup model) {
        newsModel = model;
        if (newsModel != null) {

            //big img
            String imageUrl = newsModel.getInfo().getImageUrl();
            ImageLoader.getInstance().displayImage(imageUrl, ((RefreshCardHolder) (viewHolder)).iconView, imageOptions);

            //big img click and text
            String url = newsModel.getInfo().getUrl();
            ((RefreshCardHolder) (viewHolder)).divider.setOnClickListener(new BigImageClickListener(this, url));
            ((RefreshCardHolder) (viewHolder)).actionText.setText(newsModel.getInfo().getTitle());

            fillNormalItems(newsModel, ((RefreshCardHolder) (viewHolder)).actionLayout);

            showContent();
        }
    }

    /**
     * Rebuilds the rows from scratch on each call, so repeated binds never stack rows. At most
     * five cards are shown; for example, a group of eight yields rows for indices 0 to 4, and each
     * row's listener gets its index.
     */
    private void fillNormalItems(CardGroup model, ViewGroup parent) {
        parent.removeAllViews();
        List<NewsItem> cards = model.getCards();
        for (int i = 0; i < cards.size() && i < 5; i++) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View item = inflater.inflate(R.layout.news_card_normal_item_layout, parent, false);

            TextView category = (TextView) item.findViewById(R.id.news_card_item_category);
            category.setText(cards.get(i).getType());

            TextView content = (TextView) item.findViewById(R.id.news_card_item_content);
            content.setText(cards.get(i).getTitle());

            String url = cards.get(i).getUrl();
            item.setOnClickListener(new NormalItemClickListener(this, url, i));

            parent.addView(item);
        }
    }


    /**
     * Maps the layout's views onto RefreshCardHolder fields under generic names: divider holds the
     * big image item, iconView the big image, actionText its title, and actionLayout the container
     * for the rows.
     */
    protected RefreshCardHolder createViewHolder(View view) {
        RefreshCardHolder holder = new RefreshCardHolder();
        holder.mRefreshImg = (ImageView) view.findViewById(R.id.refresh_img);
        holder.titleView = (TextView) view.findViewById(R.id.refresh_text);
        holder.container = view.findViewById(R.id.refresh_btn);

        holder.divider = view.findViewById(R.id.bigImgItem);
        holder.iconView = (ImageView) view.findViewById(R.id.news_card_big_img);
        holder.actionText = (TextView) view.findViewById(R.id.news_card_big_img_text);
        holder.actionLayout = (LinearLayout) view.findViewById(R.id.normalItemsContainer);
        return holder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_card_layout;
    }


    /**
     * Binds the cache first so content shows at once, and starts a load only when nothing is
     * cached or parsing gives null. If the argument is not a Card, the previous card field is
     * kept.
     */
    @Override
    public void bindData(Object o) {
        if (o instanceof Card) {
            card = (Card) o;
        }
        newsModel = loadCachedModel();
        showContent();
        if (newsModel != null) {
            bindNewsModel(newsModel);
        }else{
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more button is wired to this listener, in findViews; any other id does nothing.
        switch (v.getId()) {
            case R.id.refresh_btn:
                if (!UiUtils.isFastClick()) {
                    CardSortManager.getInstance().requestSort(3, "news", 102);
                    openMoreDetail();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected CardHolder createHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * Returns null when there is no card or its stored content is empty; otherwise it returns
     * whatever the parser gives, which callers also treat as missing when null.
     */
    public CardGroup loadCachedModel() {
        CardGroup model = null;
        String content = null;
        if (card != null) {
            content = CardManager.getInstance().getCardContent(card);
        }
        if (!TextUtils.isEmpty(content)) {
            model = CardDataParser.parseNewsCard(content);
        }
        return model;
    }

    /**
     * Opens the fixed detail URL only when its scheme passes the router's http check; the stats
     * event is sent either way.
     */
    private void openMoreDetail() {
        String url = "http://api.news.example/rest?method=index.detail&uc_param_str=dnntnwvepffrgibijbprsvpi&from=smor&uid=YOUR_UID&bucket=bucket_5&format=html";
        String scheme = Uri.parse(url).getScheme();
        if (SchemeRouter.isHttpScheme(scheme)) {
            MultiWindowManager.getInstance().openOrNewUrlWindow(url, null, null, 4, activity);
        }
        StatsReportHelper.onEventWithLabel(activity, "View_News", "点击查看更多");
    }

    /**
     * Loads when the network is available; otherwise it shows the network error toast and loads
     * nothing.
     */
    private void retryLoad() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadData();
        } else {
            String message = activity.getResources().getString(R.string.net_error);
            ToastUtils.makeToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Each time the views are bound, it requests a re-sort and tries a refresh, so a cached card
     * is still checked against the expiry in requestRemote.
     */
    @Override
    protected void onViewsBound() {
        super.onViewsBound();
        CardSortManager.getInstance().requestSort(3, "news", 201);
        retryLoad();
    }


    /**
     * Checks both the base class's loading state and this class's own in-flight flag. The loading
     * view is shown only when the card is in error or has no group, so a card that already has
     * content refreshes without it.
     */
    public void loadData() {
        if (!isLoading() && !isLoading) {
            if (isError() || newsModel == null) {
                showLoading();
            }
            requestRemote();
        }
    }

    /**
     * Fetches only when the group is absent or empty, or the saved time is older than the
     * interval. For example, a saved time 600000 ms ago against an interval of 300000 ms fetches.
     * The time is saved before the request, so after a failure the next fetch waits out the
     * interval unless no group is loaded.
     */
    private void requestRemote() {

        long lastNewsCardTime = AppPrefs.getNewsCardTime(activity);
        long now = System.currentTimeMillis();
        boolean isModelLoaded = newsModel != null && newsModel.getCards().size() > 0;
        boolean isNewsCardExpire = (now - lastNewsCardTime) > BasePrefs.getHotSearchTime(activity);
        if (!isModelLoaded || isNewsCardExpire) {

            AppPrefs.setNewsCardTime(activity, System.currentTimeMillis());

            isLoading = true;
            new CardListRequest("news", "single", new NewsLoadCallback(this), "").deliverResult(this);
        }
    }

    /**
     * Shows the error state only when nothing is displayed; a card that already shows a group
     * keeps it.
     */
    final void onLoadFailed() {
        if (newsModel == null) {
            showError();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels thread pool tasks registered under this controller before the base class
        // teardown.
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Refreshes only once the holder exists, since the load and bind path work on it.
        if (viewHolder != null) {
            loadData();
        }
    }

    @Override
    public void onCardHidden() {
        super.onCardHidden();
        // Refreshes when hidden too, under the same holder check.
        if (viewHolder != null) {
            loadData();
        }
    }
}
