/*
 * Vertical list of cards with swipe menus, driven by the shared CardManager. init creates the
 * layout manager, adapter and animator, registers this view and a temp-card listener with the
 * manager, and builds a main-looper WeakHandler. handleMessage turns codes 101 to 105 into
 * reloads, temporary-card inserts, card events and scrolls to a card. cardMap holds the card
 * items; the lifecycle callbacks are passed on to its entries, and onCardEvent and onCardShown
 * filter them by server type. init must run before any message, scroll or refresh, since those use
 * fields it creates.
 */
package com.uc.searchbox.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.card.model.CardOpResult;
import com.uc.searchbox.card.quickreturn.ScrollObserver;
import com.uc.searchbox.card.swipeview.SwipeMenuRecyclerView;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.card.ITempCard;
import com.uc.searchbox.event.CommandEvent;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.event.StateEvent;
import com.uc.searchbox.prefs.CommonParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


public class CardRecyclerView extends SwipeMenuRecyclerView implements MessageCallback,CardLifecycle,ScrollObserver {

	/**
	 * ConcurrentHashMap iteration never throws ConcurrentModificationException if entries change
	 * during a lifecycle pass. It also rejects null values, so the null checks in the loops below
	 * never skip an entry.
	 */
	ConcurrentHashMap<String, CardItem> cardMap = new ConcurrentHashMap<String, CardItem>();

	CardLayoutListener parentUpdateListener;
	/**
	 * -1 makes a temporary card go in at the top. A value of 0 or more makes it replace the card
	 * at that position.
	 */
	int insertIndex = -1;
	private StringResultListener bindListener;
	private LinearLayoutManager layoutManager;
	boolean visibleRangeDirty;
	/**
	 * Range visible when a touch scroll began, captured once per scroll by onScrolled and compared
	 * at idle.
	 */
	private int lastVisible;
	private int firstVisible;
	CardAdapter cardAdapter;
	FirstPositionListener dataChangeListener;
	Object dataLock;
	WeakHandler messageHandler;
	/**
	 * Set on the first onScrolled of a touch scroll and cleared at idle, so the snapshot is taken
	 * only at the start.
	 */
	private boolean scrollSettling;
	boolean pendingRefresh;
	boolean attached;
	boolean hidden;
	Context mContext;
	CardManager cardManager;
	
	public CardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mContext = context;
	}
	
	public CardRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
	}
	
	public CardRecyclerView(Context context) {
		super(context);
		
		mContext = context;
	}
	
	public void init() {
		// Guarding the handler keeps one handler if init runs again. The main looper makes every
		// message run on the UI thread.
		if (messageHandler == null) {
			messageHandler = new WeakHandler(Looper.getMainLooper(), this);
		}

		setHasFixedSize(true);
		
		layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		setLayoutManager(layoutManager);
		cardAdapter = new CardAdapter(this);
		setAdapter(cardAdapter);
		
		setSwipeDirection(1);
		
		DefaultItemAnimator animator = new DefaultItemAnimator();
		animator.setAddDuration(200);
		animator.setRemoveDuration(100);
		// Without change animations, rebinding a card in place redraws it directly instead of
		// crossfading.
		animator.setSupportsChangeAnimations(false);
		setItemAnimator(animator);
		setOnCardViewDataChange(new CardRecyclerCallback(this));
		
		cardManager = CardManager.getInstance();
		cardManager.setCallback(new TempCardListener(this));
		CardManager.getInstance().setMessageCallback(this);
		cardManager.resetSort(true);
		
		EventHub.postOnMainThread(new StateEvent(202));
	}
	
	public void refreshCards() {
		if (cardAdapter != null) {
			cardAdapter.clearTempCard();
		}
	}
	
	private void insertCardAtTop(ITempCard card) {
		// Inserts at once only when position 0 is fully on screen. Otherwise it registers a
		// TempCardScrollListener holding the card, then scrolls to the top.
		if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
			cardAdapter.insertTempCard(0, card, true);
		} else {
			addOnScrollListener(new TempCardScrollListener(this, card));
			smoothScrollToPosition(0);
		}
	}
	
	private void insertCardAtIndex(ITempCard card) {
		// Same top-visibility test as insertCardAtTop, but it replaces the card at insertIndex and
		// defers through a TempCardIdleListener.
		if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
			cardAdapter.replaceCard(insertIndex, card);
		} else {
			addOnScrollListener(new TempCardIdleListener(this, card));
			smoothScrollToPosition(0);
		}
	}
	
	private void reloadCards() {
		cardAdapter.setCards(cardManager.getDisplayCards());
	}
	
	/**
	 * Looks up the manager's header adapters by server type, not cardMap.
	 */
	public CardItem findCard(String serverType) {
		return  cardManager.getHeaderAdapters().get(serverType);
	}
	
	final void notifyCardBound(String cardView) {
		if (bindListener != null) {
			bindListener.onResult(cardView);
		}
	}
	
	public void setOnBindViewListener(StringResultListener listener) {
		this.bindListener = listener;
	}
	
	public void setOnUpdateParentViewListener(CardLayoutListener listener) {
		parentUpdateListener = listener;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView view, int state) {
		if (state== RecyclerView.SCROLL_STATE_IDLE) {
			// Rebind the items that came into view during the scroll, then the next two below
			boolean refresh = false;
			touchScrolling= false;
			scrollSettling = false;
			int first = layoutManager.findFirstVisibleItemPosition();
			int last = layoutManager.findLastVisibleItemPosition();
			int low = 0;
			int high = 0;
			// Example: the scroll began with 3 to 6 visible and ends with 5 to 9. The first test
			// passes, and the next two fail since 9 >= 3 and 5 >= 3. The last test holds since 9 >
			// 6, so 7 to 9 are rebound. If first exceeds lastVisible, the old and new ranges do
			// not overlap and the whole new range is rebound. A new range inside the old one
			// rebinds nothing.
			if (first <= lastVisible) {
				if (last< firstVisible) {
					low = first;
					high = last;
					refresh = true;
				} else if (first < firstVisible) {
					low = first;
					high = firstVisible - 1;
					refresh = true;
				} else if (last > lastVisible) {
					low = lastVisible + 1;
					high = last;
					refresh = true;
				}
			} else {
				low = first;
				high = last ;
				refresh = true;
			}
			
			if (refresh) {
				bindCardRange(low, high);
			}
			
			// Also rebinds up to two positions below the last visible one, capped at the last
			// item. With last 9 and 20 items, 10 to 11 are rebound. With last 19, startPosition 19
			// is below endPosition 20, so nothing is bound.
			int startPosition = (last + 2) > (cardAdapter.getItemCount() - 1) ? (cardAdapter.getItemCount() - 1) : (last+ 2);
			int endPosition = last + 1;
			bindCardRange(endPosition,startPosition);
		}
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		// Only touch-driven scrolls take a snapshot. A programmatic smooth scroll leaves the
		// previous range in place for the next idle comparison.
		if (touchScrolling && !scrollSettling) {
			scrollSettling = true;
			firstVisible = layoutManager.findFirstVisibleItemPosition();
			lastVisible = layoutManager.findLastVisibleItemPosition();
		}
	}
	
	/**
	 * Both ends are inclusive, and start greater than end binds nothing. Positions without a holder
	 * are skipped.
	 */
	private void bindCardRange(int start, int end) {
		for (int i = start; i <= end; i++) {
			// Positions not currently laid out have no holder and return null, so they are
			// skipped.
			CardItemViewHolder holder = (CardItemViewHolder) findViewHolderForAdapterPosition(i);
			if (holder != null && holder instanceof CardItemViewHolder) {
				cardAdapter.bindHolder(holder, i);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// 101 rebuilds the list from the manager's display cards, 102 may post command 105, 103
		// inserts a temporary card, 104 passes on a card event and 105 scrolls to a card. Other
		// codes are ignored.
		switch (msg.what) {
			case 101: 
				reloadCards();
				break;
			case 102: 
				postCardUpdate();
				break;
			case 103:
				// While hidden, a temporary-card message is dropped, not queued.
				if (!hidden) {
					if (insertIndex >= 0) {
						insertCardAtIndex((ITempCard)msg.obj);
					} else {
						insertCardAtTop((ITempCard)msg.obj);
					}
				}
				break;
			case 104:
				CardOpResult result = (CardOpResult)msg.obj;
				onCardEvent(result.code, result.opId, result.total);
				break;
			case 105:
				scrollToCard((ICard)msg.obj);
				break;
		}
	}
	
	private void postCardUpdate() {
		// Posts command 105 only when the shared params flag is set; otherwise code 102 does
		// nothing.
		if(CommonParams.getInstance().isCreateMolestCardAtFirst()) {
			EventHub.postOnMainThread(new CommandEvent(105));
		}
	}
	
	public void setOnCardViewDataChange(FirstPositionListener listener) {
		dataChangeListener  = listener;
	}
	
	@Override
	public void onResume() {
		 for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
	          CardItem view= entry.getValue();
	          if (view != null) {
	        	  view.onResume();
	          }
	     }
	}

	@Override
	public void onPause() {
		 for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
	          CardItem view= entry.getValue();
	          if (view != null) {
	        	  view.onPause();
	          }
	     }
	}

	@Override
	public void onDestroy() {
		// Card items are destroyed before the views are removed and before the manager's callback
		// is cleared and the manager destroyed.
		for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
	          CardItem view= entry.getValue();
	          if (view != null) {
	        	  view.onDestroy();
	          }
	     }
		removeAllViews();
		setOnCardViewDataChange(null);
		if (cardManager != null) {
			cardManager.setCallback(null);
			cardManager.onDestroy();
		}
	}

	@Override
	public void onActivityStart(Activity activity) {
		for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
	          CardItem view= entry.getValue();
	          if (view != null) {
	        	  view.onActivityStart(activity);
	          }
	     }
	}

	@Override
	public void onActivityStop(Activity activity) {
		for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
	          CardItem view= entry.getValue();
	          if (view != null) {
	        	  view.onActivityStop(activity);
	          }
	     }
	}

	@Override
	public void onNewIntent(Intent intent) {
		for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
	          CardItem view= entry.getValue();
	          if (view != null) {
	        	  view.onNewIntent(intent);
	          }
	     }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
	          CardItem view= entry.getValue();
	          if (view != null) {
	        	  view.onActivityResult(requestCode, resultCode, data);
	          }
	     }
	}

	@Override
	public void onCardEvent(int eventId, String opId, int total) {
		for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
	          CardItem view = entry.getValue();
	          // Only event 1 with a non-empty opId reaches a card, and only the card whose server
	          // type equals opId.
	          if (1 == eventId && !TextUtils.isEmpty(opId) && opId.equals(view.getServerType())) {
	        	  view.onCardEvent(eventId, opId, total);
	          }
	     }
	}

	@Override
	public void onCardShown() {
		for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
	          CardItem view= entry.getValue();
	          // Only the card whose server type is exactly "header" is told it is shown; every
	          // card is told when hidden.
	          if (view != null&& TextUtils.equals("header", view.getServerType())) {
	        	  view.onCardShown();
	          }
	    }
	}
	
	@Override
	public void onCardHidden() {
		for (Map.Entry<String, CardItem> entry : cardMap.entrySet()) {
			CardItem view= entry.getValue();
			if (view != null) {
				view.onCardHidden();
			}
		}
	}

	public void scrollToCard(ICard card) {
		if (card != null) {
			int index = cardAdapter.indexOfCard(card);
			// An index of 0 or below is ignored, so the card at position 0 never triggers a
			// scroll.
			if (index > 0) {
				smoothScrollToPosition(index);
			}
		}
	}
}
