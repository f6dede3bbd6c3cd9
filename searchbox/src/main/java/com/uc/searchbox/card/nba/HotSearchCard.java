/*
 * Shows hot search entries as pages in a ViewPager, with one indicator dot per page. When bound,
 * it renders the card's cached content if there is any. Otherwise it shows a loading state and
 * calls loadData, which sends a CardListRequest. HotSearchFetchCallback handles the reply: it
 * writes the cache and calls renderData. The loading flag stops requests from overlapping. Reloads
 * are throttled by comparing the last load time in AppPrefs against the interval from ConfigPrefs.
 * HotSearchPageListener keeps currentPage and the selected dot in step with swipes, and
 * HotSearchRetryListener on rightView starts a new load. showLoading, showError and showContent
 * switch between three visibility states.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.adapters.HotSearchPagerAdapter;
import com.uc.searchbox.baselib.config.ConfigPrefs;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardDataParser;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.items.PagerCardHolder;
import com.uc.searchbox.card.model.HotList;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.qa.CardListRequest;
import com.uc.searchbox.prefs.AppPrefs;

public class HotSearchCard extends AbstractCardView {
   /**
    * Card record whose cached content is read in bindData and written by the fetch callback.
    * Binding data that is not a Card keeps the previous record.
    */
   Card card;
   /**
    * Set to true just before a request is sent and cleared by HotSearchFetchCallback on both
    * success and error. While it is true, loadData sends nothing.
    */
   private boolean loading;
   HotSearchPagerAdapter pagerAdapter;
   /**
    * Last pager position reported by HotSearchPageListener, which compares the new position
    * against it to detect forward swipes.
    */
   int currentPage = 0;
   /**
    * Indicator button currently drawn as selected, so selectDot can reset it without scanning the
    * layout.
    */
   private Button selectedDot;

   public HotSearchCard(CardTemplate template, Activity activity) {
      super(template, activity);
   }

   @Override
   protected void findViews(View view) {
      // The adapter is only created here, once the holder exists. renderData and loadData check it
      // for null because they may run earlier.
      this.pagerAdapter = new HotSearchPagerAdapter(this.activity);
      ((PagerCardHolder)this.viewHolder).pager.setAdapter(this.pagerAdapter);
      ((PagerCardHolder)this.viewHolder).rightView.setOnClickListener(new HotSearchRetryListener(this));
   }

   @Override
   public void bindData(Object data) {
      if(data instanceof Card) {
         this.card = (Card)data;
      }

      String content = null;
      if(this.card != null) {
         content = CardManager.getInstance().getCardContent(this.card);
      }

      if(!TextUtils.isEmpty(content)) {
         try {
            this.renderData(CardDataParser.parseHotSearches(content));
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         this.showLoading();
         this.loadData(this.activity);
      }

   }

   protected PagerCardHolder createPagerHolder(View view) {
      PagerCardHolder holder = new PagerCardHolder();
      holder.pager = (ViewPager)view.findViewById(R.id.entrace_pager);
      // The page listener is attached when the holder is built, so dot selection follows swipes
      // from the start.
      holder.pager.setOnPageChangeListener(new HotSearchPageListener(this));
      holder.indicatorLayout = (LinearLayout)view.findViewById(R.id.pager_indicater);
      return holder;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.main_hot_search_card_layout;
   }

   @Override
   public void onResume() {
      // Reloading waits until the view holder exists. loadData's own freshness check decides
      // whether anything is fetched.
      if(this.viewHolder != null) {
         this.loadData(this.activity);
      }

   }

   @Override
   public void onCardHidden() {
      super.onCardHidden();
      if(this.viewHolder != null) {
         this.loadData(this.activity);
      }

   }

   final void renderData(HotList hotList) {
      // A null list or missing adapter falls through to the else branch. There the error state is
      // shown only when the adapter holds no items, so pages already on screen survive a failed
      // refresh.
      if(hotList != null && this.pagerAdapter != null) {
         this.pagerAdapter.setHots(hotList.getHots());
         this.pagerAdapter.notifyDataSetChanged();
         // The pager item can go past the page count, and the modulo maps it back to a page
         // index. With no pages the index stays 0.
         int pageCount = this.pagerAdapter.getPageCount();
         int currentIndex = pageCount > 0 ? ((PagerCardHolder)this.viewHolder).pager.getCurrentItem() % pageCount : 0;
         // Dot size and spacing are both 5 dp converted with the system density. For example,
         // density 3.0 gives 15 px dots spaced 15 px apart.
         int dotSize = (int)(Resources.getSystem().getDisplayMetrics().density * 5.0F);
         int dotMargin = (int)(Resources.getSystem().getDisplayMetrics().density * 5.0F);
         ((PagerCardHolder)this.viewHolder).indicatorLayout.removeAllViews();
         // one indicator dot per page, only when there is more than one page
         if(pageCount > 1) {
            int index = 0;

            while(index < pageCount) {
               Button dot = new Button(this.activity);
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
               // The first dot gets no left margin, so margins only separate dots.
               if(index != 0) {
                  params.leftMargin = dotMargin;
               }

               dot.setLayoutParams(params);
               if(index == currentIndex) {
                  dot.setBackgroundResource(R.drawable.icon_dot_select);
                  this.selectedDot = dot;
               } else {
                  dot.setBackgroundResource(R.drawable.icon_dot_normal);
               }

               ((PagerCardHolder)this.viewHolder).indicatorLayout.addView(dot);
               ++index;
            }
         }

         this.showContent();
      } else {
         // Reached with no usable list. If content is already displayed, the view is left as it
         // is.
         boolean hasData;
         if(this.pagerAdapter != null && this.pagerAdapter.getCount() > 0) {
            hasData = true;
         } else {
            hasData = false;
         }

         if(!hasData) {
            this.showError();
         }
      }

   }

   /**
    * Example: an adapter with items and a last load 10 minutes ago, against a longer configured
    * interval, sends nothing. An empty adapter always fetches, unless a request is already out.
    * The card is passed to deliverResult, and the same object is passed to cancelOwnerTasks in
    * onDestroy.
    */
   public void loadData(Context context) {
      if(!this.isLoading()) {
         long lastLoadTime = AppPrefs.getSearchHotConfigTime(context);
         long now = System.currentTimeMillis();
         boolean hasData;
         if(this.pagerAdapter != null && this.pagerAdapter.getCount() > 0) {
            hasData = true;
         } else {
            hasData = false;
         }

         // reload when nothing is shown yet or the cached data has expired
         if(!hasData || now - lastLoadTime > ConfigPrefs.getHotSearchTime(context)) {
            // The flag is set before sending so that a second call during the request returns
            // early.
            this.setLoading(true);
            (new CardListRequest("hotq", "single", new HotSearchFetchCallback(this, context), "")).deliverResult(this);
         }
      }

   }

   @Override
   public boolean isLoading() {
      return this.loading;
   }

   public void setLoading(boolean loading) {
      this.loading = loading;
   }

   /**
    * The loading state shows leftView. The error state (next method) shows rightView instead,
    * which findViews wired to the retry listener.
    */
   protected void showLoading() {
      ((PagerCardHolder)this.viewHolder).leftView.setVisibility(View.VISIBLE);
      ((PagerCardHolder)this.viewHolder).rightView.setVisibility(View.INVISIBLE);
      ((PagerCardHolder)this.viewHolder).pager.setVisibility(View.INVISIBLE);
      ((PagerCardHolder)this.viewHolder).indicatorLayout.setVisibility(View.INVISIBLE);
   }

   protected void showError() {
      ((PagerCardHolder)this.viewHolder).leftView.setVisibility(View.INVISIBLE);
      ((PagerCardHolder)this.viewHolder).rightView.setVisibility(View.VISIBLE);
      ((PagerCardHolder)this.viewHolder).pager.setVisibility(View.INVISIBLE);
      ((PagerCardHolder)this.viewHolder).indicatorLayout.setVisibility(View.INVISIBLE);
   }

   protected void showContent() {
      ((PagerCardHolder)this.viewHolder).leftView.setVisibility(View.INVISIBLE);
      ((PagerCardHolder)this.viewHolder).rightView.setVisibility(View.INVISIBLE);
      ((PagerCardHolder)this.viewHolder).pager.setVisibility(View.VISIBLE);
      ((PagerCardHolder)this.viewHolder).indicatorLayout.setVisibility(View.VISIBLE);
   }

   /**
    * The index is a page index, not a pager position. getChildAt returns null when there are no
    * dots (a single page) or the index is out of range; the old dot is still reset to normal in
    * that case.
    */
   final void selectDot(int index) {
      if(this.selectedDot != null) {
         this.selectedDot.setBackgroundResource(R.drawable.icon_dot_normal);
      }

      Button dot = (Button)((PagerCardHolder)this.viewHolder).indicatorLayout.getChildAt(index);
      if(dot != null) {
         dot.setBackgroundResource(R.drawable.icon_dot_select);
         this.selectedDot = dot;
      }

   }

   @Override
   protected CardHolder createHolder(View view) {
      return this.createPagerHolder(view);
   }

   @Override
   public void onDestroy() {
      // Cancels the thread-pool tasks registered under this card before the base class tears down.
      ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
      super.onDestroy();
   }
}
