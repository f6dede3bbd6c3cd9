/*
 * Shows one joke at a time from a queue of articles; the displayed joke is the head of the queue.
 * On bind, a JSON list cached in the card's content is used if present; otherwise a
 * CardListRequest is sent whose JokeLoadCallback feeds results to showArticles. nextJoke advances
 * the queue and prefetches when few jokes remain. retryFetch reloads when the network is
 * available, and openCurrentJoke opens the joke's source page. On destroy, pending tasks are
 * cancelled and the remaining queue is written back into the card content for the next bind.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.items.TitleCardHolder;
import com.uc.searchbox.card.model.ArticleList;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.engine.dto.Article;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.qa.CardListRequest;
import com.uc.searchbox.skin.MultiWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class JokeCard extends AbstractCardView {
   /**
    * Queue of jokes. While currentArticle is non-null, index 0 is the one on screen.
    */
   ArticleList articles;
   Card card;
   /**
    * Holds at most one article: the last joke removed when the queue ran out, so saveArticles
    * still has something to store.
    */
   private List<Article> cachedArticles;
   private Article currentArticle;
   /**
    * Created lazily by setLoading. A null value reads as not loading.
    */
   private AtomicBoolean loading;
   /**
    * Sent as the page argument of each joke request.
    */
   String page = "0";

   public JokeCard(CardTemplate template, Activity activity) {
      super(template, activity);
      this.articles = new ArticleList();
   }

   @Override
   protected void findViews(View view) {
      ((TitleCardHolder)this.viewHolder).subtitleView.setOnClickListener(new JokeLoginClickListener(this));
      ((TitleCardHolder)this.viewHolder).rightView.setOnClickListener(new JokeRefreshClickListener(this));
      ((TitleCardHolder)this.viewHolder).titleView.setText(R.string.card_refresh_label);
      ((TitleCardHolder)this.viewHolder).divider.setOnClickListener(new JokeChangeClickListener(this));
   }

   protected TitleCardHolder createTitleHolder(View view) {
      TitleCardHolder holder = new TitleCardHolder();
      holder.subtitleView = (TextView)view.findViewById(R.id.joke_content);
      holder.divider = view.findViewById(R.id.refresh_btn);
      holder.titleView = (TextView)view.findViewById(R.id.refresh_text);
      return holder;
   }

   @Override
   public void bindData(Object data) {
      if(data instanceof Card) {
         this.card = (Card)data;
      }

      // A cached list is shown without a network call. A missing or empty cache triggers a fetch.
      List<Article> cached = this.loadCachedArticles();
      if(!ListUtils.isEmpty(cached)) {
         this.showArticles(cached);
      } else {
         this.fetchArticles();
      }

   }

   @Override
   protected CardHolder createHolder(View view) {
      return this.createTitleHolder(view);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.joke_card_layout;
   }

   @Override
   public void onDestroy() {
      ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
      this.saveArticles();
      if(this.cachedArticles != null) {
         this.cachedArticles.clear();
      }

      if(this.articles != null) {
         this.articles.clear();
      }

   }

   /**
    * Returns null when there is no card or the content is empty. Gson parses the content with the
    * type from ArticleListToken, and malformed JSON throws out of bindData.
    */
   private List<Article> loadCachedArticles() {
      String content = null;
      if(this.card != null) {
         content = CardManager.getInstance().getCardContent(this.card);
      }

      List<Article> result = null;
      if(!TextUtils.isEmpty(content)) {
         result = (List<Article>)GsonProvider.getGson().fromJson(content, (new ArticleListToken(this)).getType());
      }

      return result;
   }

   private void fetchArticles() {
      // Does nothing while a request is out. The spinner is shown only for an empty queue, so a
      // prefetch keeps the current joke visible.
      if(!this.isLoading()) {
         this.setLoading(true);
         if(this.articles == null || this.articles.isEmpty()) {
            this.showLoading();
         }

         (new CardListRequest("youmoduanzi", "single", new JokeLoadCallback(this), this.page)).deliverResult(this);
      }

   }

   /**
    * New articles are always appended. The first one is displayed only if nothing is on screen, so
    * prefetched batches just extend the queue. An empty result shows the error state only when no
    * joke is displayed.
    */
   final void showArticles(List<Article> list) {
      if(list != null && list.size() > 0) {
         if(this.articles == null) {
            this.articles = new ArticleList();
         }

         this.articles.addAll(list);
         if(this.currentArticle == null) {
            this.currentArticle = this.articles.getArticle(0);
            String text = truncateContent(this.currentArticle.getContent(), 200);
            this.showContent();
            ((TitleCardHolder)this.viewHolder).subtitleView.setText(text);
         }
      } else if(this.currentArticle == null) {
         this.showError();
      }

   }

   /**
    * Example: with 5 queued, the head is dropped and the next joke shown, leaving 4, so no
    * prefetch. The next call leaves 3 and prefetches. With only 1 left, that joke is moved to
    * cachedArticles, the screen is cleared and a fetch starts; showArticles then displays the
    * first joke of the new batch.
    */
   final void nextJoke() {
      if(this.currentArticle == null) {
         this.retryFetch();
      } else {
         if(this.articles != null && this.articles.size() > 1) {
            this.articles.removeArticle(0);
            this.currentArticle = this.articles.getArticle(0);
            String text = truncateContent(this.currentArticle.getContent(), 200);
            this.showContent();
            ((TitleCardHolder)this.viewHolder).subtitleView.setText(text);
            // prefetch when only a few jokes are left
            if(this.articles.size() < 4) {
               this.fetchArticles();
            }
            return;
         }

         if(this.articles != null && this.articles.size() > 0) {
            this.cacheArticle(this.articles.getArticle(0));
            this.articles.removeArticle(0);
         }

         this.currentArticle = null;
         // If a request is already in flight, fetchArticles below returns early without showing
         // the spinner, so it is shown here.
         if(this.isLoading()) {
            this.showLoading();
         }

         this.fetchArticles();
      }

   }

   public void retryFetch() {
      if(NetworkUtil.isNetworkAvailable(this.activity)) {
         this.fetchArticles();
      } else {
         String message = this.activity.getResources().getString(R.string.net_error);
         ToastUtils.makeToast(this.activity, message, Toast.LENGTH_SHORT);
      }
   }

   final void openCurrentJoke() {
      // Nothing happens when no joke is displayed. An empty source URL only shows a toast.
      // Otherwise the click is reported, then the page opens, or a network-error toast appears
      // when offline.
      if(this.currentArticle != null) {
         if(TextUtils.isEmpty(this.currentArticle.getOriginalUrl())) {
            String message = this.activity.getResources().getString(R.string.joke_content_url_error);
            ToastUtils.makeToast(this.activity, message, Toast.LENGTH_SHORT);
            return;
         }

         StatsReportHelper.onEventWithLabel(this.activity, "View_Joke", "点击笑话内容");
         if(NetworkUtil.isNetworkAvailable(this.activity)) {
            StatsReportHelper.onEventWithLabel(this.activity, "View_Page", "首页笑话卡片进入");
            MultiWindowManager.getInstance().openOrNewUrlWindow(this.currentArticle.getOriginalUrl(), null, null, 4, ((TitleCardHolder)this.viewHolder).subtitleView.getContext());
            return;
         }

         String message = this.activity.getResources().getString(R.string.joke_content_net_error);
         ToastUtils.makeToast(this.activity, message, Toast.LENGTH_SHORT);
      }

   }

   @Override
   public boolean isLoading() {
      boolean result;
      if(this.loading == null) {
         result = false;
      } else {
         result = this.loading.get();
      }

      return result;
   }

   public void setLoading(boolean loading) {
      if(this.loading == null) {
         this.loading = new AtomicBoolean(loading);
      } else {
         this.loading.set(loading);
      }

   }

   protected void showLoading() {
      ((TitleCardHolder)this.viewHolder).leftView.setVisibility(View.VISIBLE);
      ((TitleCardHolder)this.viewHolder).rightView.setVisibility(View.INVISIBLE);
      ((TitleCardHolder)this.viewHolder).subtitleView.setVisibility(View.INVISIBLE);
   }

   protected void showError() {
      ((TitleCardHolder)this.viewHolder).leftView.setVisibility(View.INVISIBLE);
      ((TitleCardHolder)this.viewHolder).rightView.setVisibility(View.VISIBLE);
      ((TitleCardHolder)this.viewHolder).subtitleView.setVisibility(View.INVISIBLE);
   }

   protected void showContent() {
      ((TitleCardHolder)this.viewHolder).leftView.setVisibility(View.GONE);
      ((TitleCardHolder)this.viewHolder).rightView.setVisibility(View.GONE);
      ((TitleCardHolder)this.viewHolder).subtitleView.setVisibility(View.VISIBLE);
   }

   /**
    * Clearing before adding keeps exactly one article, the latest.
    */
   private void cacheArticle(Article article) {
      if(this.cachedArticles == null) {
         this.cachedArticles = new ArrayList();
      }

      this.cachedArticles.clear();
      this.cachedArticles.add(article);
   }

   // stores up to ten of the jokes after the current one, or the last shown joke
   private void saveArticles() {
      if(this.articles != null && this.articles.size() > 0) {
         ArrayList toSave = new ArrayList();
         int size = this.articles.size();
         // Index 0 is skipped as the joke already seen. Example: a queue of 15 saves indices 1 to
         // 10 (ten jokes). A queue of 1 saves that single joke.
         if(size > 1) {
            for(int index = 1; index < 11 && index < size; ++index) {
               toSave.add(this.articles.getArticle(index));
            }
         } else {
            toSave.add(this.articles.getArticle(0));
         }

         CardManager.getInstance().updateCardContent(this.card, GsonProvider.getGson().toJson(toSave));
      } else if(this.cachedArticles != null && this.cachedArticles.size() > 0) {
         CardManager.getInstance().updateCardContent(this.card, GsonProvider.getGson().toJson(this.cachedArticles));
      }

   }

   // strips HTML tags and cuts the text to maxLength characters
   public static String truncateContent(String content, int maxLength) {
      String result;
      if(content != null && content.length() != 0) {
         result = content.replaceAll("<[.[^<]]*>", "");
         // Example: a 250-character text after stripping becomes its first 200 characters plus
         // "...", 203 in all. Null or empty input returns an empty string.
         if(result.length() > maxLength) {
            result = result.substring(0, maxLength) + "...";
         }
      } else {
         result = "";
      }

      return result;
   }
}
