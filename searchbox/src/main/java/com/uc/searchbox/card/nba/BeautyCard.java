/*
 * Shows a swipeable stack of picture articles, first from card content cached through CardManager
 * and otherwise from a "meinv" CardListRequest. The card keeps its own articles list alongside the
 * adapter's list, and top-down order matters: index 0 is the picture currently shown. bindData
 * fills both lists. showNext drops the top entry and asks for more once few remain, and
 * onActivityResult swaps in the list returned by another screen. onDestroy cancels the request
 * tasks this card owns and then stores the remaining articles back into the card content before
 * anything is cleared.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.adapters.PicCardAdapter;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.items.PicCardHolder;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.engine.dto.Article;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.qa.CardListRequest;
import com.uc.searchbox.views.PicCardView;

import java.util.ArrayList;
import java.util.List;

public class BeautyCard extends AbstractCardView {

    /**
     * Static, so one value is shared by every BeautyCard; loadMore sends it with each request.
     */
    static String category = "0";
    /**
     * Card-side copy of the stack; it is trimmed by showNext while the adapter keeps its own list.
     */
    private List<Article> articles;
    /**
     * Holds at most one article, the last one dismissed, so saveArticles still has something to
     * store once the stack is empty.
     */
    private List<Article> pendingArticles;
    PicCardAdapter adapter;
    Card card;
    /**
     * Set from the returned bundle and reset to 0 whenever the top card is dismissed.
     */
    int picIndex = 0;

    public BeautyCard(CardTemplate template, Activity activity) {
        super(template, activity);
    }

    @Override
    protected void findViews(View view) {
        adapter = new PicCardAdapter(activity);
        ((PicCardHolder)viewHolder).picView.setAdapter(adapter);
        ((PicCardHolder)viewHolder).picView.setOnCardClickListener(new BeautyImageClickListener(this));
        ((PicCardHolder)viewHolder).titleView.setText(R.string.beauty_refresh_label);
        ((PicCardHolder)viewHolder).container.setOnClickListener(new BeautyChangeClickListener(this));
    }

    /**
     * Copies the adapter's articles from index i to the end; i must not be negative. For example,
     * 5 articles with i = 2 gives indices 2..4, and i >= 5 or an empty adapter list gives an empty
     * list.
     */
    final ArrayList<Article> getArticlesFrom(int i) {
        ArrayList<Article> list = new ArrayList<Article>();
        List<Article> rs = adapter.getArticles();
        if(null != rs && rs.size() > 0) {
            for(int j = i; j < rs.size(); j++) {
                list.add(rs.get(j));
            }
        }
        return list;
    }

    protected CardHolder createViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.beauty_card_layout;
    }

    protected PicCardHolder createHolder(View view) {
        PicCardView picView = (PicCardView)view.findViewById(R.id.beauty_card);
        View btn = view.findViewById(R.id.beauty_refresh_btn);
        TextView tv = (TextView)view.findViewById(R.id.refresh_text);
        return new PicCardHolder(picView, btn,tv);
    }

    @Override
    public void onDestroy() {
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
        // Must run before the list is cleared below, or nothing would be cached.
        saveArticles();
        if(null != adapter) {
            adapter.onDestroy();
        }
        if(null != articles) {
            articles.clear();
        }
    }

    @Override
    public void bindData(Object object) {
        // If the object is not a Card, the previously bound card is kept and reloaded.
        if(object instanceof Card) {
        	card = (Card)object;
        }

        articles = loadArticles(card);
        if(articles != null && articles.size() > 0) {
        	adapter.addArticles(articles);
        	adapter.notifyDataSetChanged();
        } else {
        	loadMore();
        }
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only the request/result pair 100/101 is handled; the bundle carries the new list and its
    	// picture index.
    	if (resultCode == 101 && requestCode == 100) {
             Bundle bundle = data.getExtras();
             if(null != bundle) {
            	 picIndex = bundle.getInt("pic_index_bundle");
            	 ArrayList<Article> articles = (ArrayList<Article>)bundle.getSerializable("beauty_list_bundle");
            	 if(null != articles) {
            		 if(articles.size() > 0) {
            		 	replaceArticles(articles);
            		 } 
            		 // Also fires when the returned list is empty, so the stack is refilled from
            		 // the network.
            		 if(articles.size() < 4) {
            		 	loadMore();
            		 }
            	 }
             }
        }
    }

    private List<Article> loadArticles(Card card) {
    	String cardContent = null;
    	if(card != null) {
    		cardContent = CardManager.getInstance().getCardContent(card);
    	}
    	// The type token keeps the List<Article> element type for Gson; empty or missing content
    	// gives null, which bindData treats like an empty list.
    	return !TextUtils.isEmpty(cardContent) ? (List<Article>) GsonProvider.getGson().fromJson(cardContent, new ArticleListTypeToken(this).getType()) : null;
    }

    private void loadMore() {
    	// The adapter's loading flag is the guard against a second request while one is in flight;
    	// the notify lets the loading state show.
    	if(!adapter.isLoading()) {
    		adapter.setLoading(true);
    		adapter.notifyDataSetChanged();
    		new CardListRequest("meinv", "single",  new BeautyArticlesCallback(this), category).deliverResult(this);
    	}
    }

    final void showNext() {
    	if(!((PicCardHolder)viewHolder).picView.isAnimating()) {
    		if(null != articles) {
    			int size = articles.size();
    			if(size > 0) {
    				// With only one article left, it is remembered before removal so saveArticles
    				// can still persist it.
    				if(size == 1) {
    					rememberArticle(articles.get(0));
    				}
    				picIndex = 0;
    				articles.remove(0);
    				((PicCardHolder)viewHolder).picView.dismissTopCard();
    				// size is the count before removal, so e.g. 3 articles leave 2 and trigger
    				// loadMore, while 4 leave 3 and do not.
    				if(size < 4) {
    					loadMore();
    				}
    			} 
    		}
    		// Runs even when no card was dismissed, so an empty or null list always retries the
    		// network.
    		if(ListUtils.isEmpty(articles)) {
    			refreshIfOnline();
    		}
    	}
    }

    final void appendArticles(List<Article> articles) {
    	if(null != articles) {
    		if(articles.size() > 0) {
    			if(null == this.articles) {
    				this.articles = new ArrayList<Article>();
    			}
    			this.articles.addAll(articles);
    	        adapter.addArticles(articles);
    			
    		}
    	}
    	// Notifies even when nothing was added, so a loading state change still redraws.
    	adapter.notifyDataSetChanged();
    }

    private void replaceArticles(ArrayList<Article> articles) {
    	if(null != articles) {
    		if(articles.size() > 0) {
    			if(null == this.articles) {
    				this.articles = new ArrayList<Article>();
    			}
    			this.articles.clear();
    			this.articles.addAll(articles);
    			boolean loading = adapter.isLoading();
    			// A fresh adapter replaces the old one, but the loading flag is carried over so
    			// loadMore does not issue a duplicate request.
    			adapter = new PicCardAdapter(activity);
    			adapter.setLoading(loading);
    			adapter.addArticles(articles);
            	((PicCardHolder)viewHolder).picView.setAdapter(adapter);
            }
    	}
    }

    public void refreshIfOnline() {
    	if (NetworkUtil.isNetworkAvailable(activity)) {
    		loadMore();
        } else {
        	String text = activity.getResources().getString(R.string.net_error);
        	ToastUtils.makeToast(activity, text, Toast.LENGTH_SHORT);
        }
    }

    private void rememberArticle(Article article) {
    	if(null == pendingArticles) {
    		pendingArticles = new ArrayList<Article>();
    	}
    	pendingArticles.clear();
    	pendingArticles.add(article);
    }

    // Caches up to ten articles after the current one, or the last remembered article
    private void saveArticles() {
    	if(null != articles && articles.size() > 0) {
    		List<Article> temp = new ArrayList<Article>();
    		int size = articles.size();
    		if(size > 1) {
	    		// Index 0 is the picture on screen and is skipped; with 15 articles, indices 1 to
	    		// 10 are stored.
	    		for(int i = 1; i < 11 && i < size; i++) {
	    			temp.add(articles.get(i));
	    		}
    		} else {
    			temp.add(articles.get(0));
    		}
    		CardManager.getInstance().updateCardContent(card, GsonProvider.getGson().toJson(temp));
    	} else if(null != pendingArticles && pendingArticles.size() > 0) {
    		CardManager.getInstance().updateCardContent(card, GsonProvider.getGson().toJson(pendingArticles));
    	}
    }

    public static String getCategory() {
        return BeautyCard.category;
    }

    public static void setCategory(String ct) {
        category = ct;
    }

}
