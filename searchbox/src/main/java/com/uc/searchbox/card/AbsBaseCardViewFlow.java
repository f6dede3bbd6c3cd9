/*
 * Lays out a view group of card controllers built from the shared card store: init loads the
 * stored cards and attaches a controller for each one that is not dismissed, and the lifecycle and
 * refresh methods pass each call on to every controller. Between onStart and onStop a broadcast
 * receiver is registered. On its action, it hands the broadcast card list to onCardsChanged, which
 * merges op type and order into the stored cards, re-sorts them, updates visibility, saves and
 * requests a new layout.
 */
package com.uc.searchbox.card;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.uc.searchbox.baselib.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseCardViewFlow extends ViewGroup {

    /**
     * Non-null only while registered: onStart creates and registers it, and onStop unregisters it
     * and sets it back to null, so the two calls must come in pairs on the same activity.
     */
    private CardChangeReceiver cardChangeReceiver;

    /**
     * Controllers in the order they were added, which is the store's card order at init;
     * controllers created later by updateCardViews go at the end.
     */
    protected List<CardController> cardViews = new ArrayList<CardController>();

    protected CardStore cardManager;

    /**
     * The three generate overrides delegate to protected hooks, so a subclass can swap the
     * LayoutParams type in one place.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return copyLayoutParams(params);
    }

    public AbsBaseCardViewFlow(Context context) {
        super(context);
        init();
    }

    public AbsBaseCardViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AbsBaseCardViewFlow(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AbsBaseCardViewFlow(Context context, AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from every constructor, after the ViewGroup constructor but before any subclass field
     * initialisers, so a subclass override must not rely on its own fields. Dismissed cards get no
     * controller here.
     */
    protected void init() {
        cardManager = CardFactory.getCardStore();
        cardManager.loadCards();
        for (Card card : cardManager.getCards()) {
            if (!card.isDismissed()) {
                addCardView(CardFactory.createCardView(card));
            }
        }
    }

    /**
     * Null controllers are skipped, so this method never adds a null to the list; the controller
     * is added to the list before attach runs.
     */
    public void addCardView(CardController cardView) {
        if (cardView != null) {
            cardViews.add(cardView);
            cardView.attach(getContext(), this);
        }
    }

    /**
     * Each new card is matched against the stored cards with isSameCard, stopping at the first
     * match, and new cards with no stored match are ignored. Changes are copied onto the stored
     * card, while the lists collect the incoming card. For example, a stored card with op type 1
     * and order 3 and an incoming card with op type 2 and order 3 lands in needUpdateCards only.
     */
    final void onCardsChanged(List<Card> newCards) {
        if (CollectionUtils.isEmpty(newCards)) return;
        if (CollectionUtils.isEmpty(cardManager.getCards())) return;

        List<Card> oldCards = cardManager.getCards();
        List<Card> needUpdateCards = new ArrayList<Card>();
        List<Card> needOrderedCArds = new ArrayList<Card>();
        for (Card newCard : newCards) {
            for (Card oldCard : oldCards) {
                if (CardManager.isSameCard(oldCard, newCard)) {
                    if (newCard.getOpType() != oldCard.getOpType()) {
                        oldCard.setOpType(newCard.getOpType());
                        needUpdateCards.add(newCard);
                    }
                    // An order change alone leads only to re-sorting, saving and relayout;
                    // updateCardViews never sees that card.
                    if (newCard.getOrder() != oldCard.getOrder()) {
                        oldCard.setOrder(newCard.getOrder());
                        needOrderedCArds.add(newCard);
                    }
                    break;
                }
            }
        }

        // A broadcast with no differences does nothing, so there is no sort, save or layout.
        if (!CollectionUtils.isEmpty(needUpdateCards) || !CollectionUtils.isEmpty(needOrderedCArds)) {
            cardManager.sortCards();

            updateCardViews(needUpdateCards);
            refreshCardManager();
            requestLayout();
        }
    }

    /**
     * The card comes from the broadcast, so its dismissed flag decides visibility. A card with no
     * controller, or whose controller has no view, gets a freshly created controller appended to
     * cardViews.
     */
    private void updateCardViews(List<Card> needUpdateCards) {
        for (Card card : needUpdateCards) {
            CardController cardView = findCardView(card);
            if (cardView == null || cardView.getView() == null) {
                cardView = CardFactory.createCardView(card);
                addCardView(cardView);
            }

            if (card.isDismissed()) {
                cardView.getView().setVisibility(GONE);
            } else {
                cardView.getView().setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Nothing is saved while the store holds no cards.
     */
    private void refreshCardManager() {
        if (!CollectionUtils.isEmpty(cardManager.getCards())) {
            cardManager.saveCards();
        }
    }

    public void onResume() {
        for (CardController cardView : cardViews) {
            if (cardView != null)
                cardView.onResume();
        }
    }

    public void onPause() {
        for (CardController cardView : cardViews) {
            if (cardView != null)
                cardView.onPause();
        }
    }

    /**
     * Each controller is destroyed and its data loader released before the store itself is
     * destroyed.
     */
    public void onDestroy() {
        for (CardController cardView : cardViews) {
            if (cardView != null) {
                cardView.onDestroy();
                if (cardView.getDataLoader() != null) {
                    cardView.getDataLoader().release();
                }
            }
        }
        cardManager.onDestroy();
    }

    public void onStop(Activity activity) {
        for (CardController cardView : cardViews) {
            if (cardView != null) {
                cardView.onStop(activity);
            }
        }

        // Cleared after unregistering so that the next onStart registers a fresh receiver.
        if (cardChangeReceiver != null) {
            activity.unregisterReceiver(cardChangeReceiver);
            cardChangeReceiver = null;
        }
    }

    public void onStart(Activity activity) {
        for (CardController cardView : cardViews) {
            if (cardView != null)
                cardView.onStart(activity);
        }

        // The null check keeps repeated onStart calls from registering a second receiver.
        if (cardChangeReceiver == null) {
            cardChangeReceiver = new CardChangeReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("card_change_receiver");
            // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33;
            // it keeps broadcasts from other apps out of this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(cardChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(cardChangeReceiver, intentFilter);
            }
        }
    }
    public void onNewIntent(Intent intent) {
        for (CardController cardView : cardViews) {
            if (cardView != null)
                cardView.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        {
            for (CardController cardView : cardViews) {
                if (cardView != null)
                    cardView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Only controllers of the HEADER view type get this call.
     */
    public void onHeaderRefresh() {
        for (CardController cardView : cardViews) {
            if (cardView != null && cardView.getViewType() == CardManager.CardViewType.HEADER) {
                cardView.onHeaderRefresh();
            }
        }
    }

    public void onScrollChanged() {
        {
            for (CardController cardView : cardViews) {
                if (cardView != null)
                    cardView.onScrollChanged();
            }
        }
    }

    public void onRefresh() {

        {
            for (CardController cardView : cardViews) {
                if (cardView != null)
                    cardView.onRefresh();
            }
        }
    }

    /**
     * Returns the first controller whose card matches by isSameCard, skipping controllers with no
     * card; returns null when none match.
     */
    public CardController findCardView(Card card) {
        for (CardController cardView : cardViews) {
            if (cardView != null && cardView.getCard() != null && CardManager.isSameCard(card, cardView.getCard())) {
                return cardView;
            }
        }
        return null;
    }

    public CardController findCardViewByType(CardManager.CardViewType cardType) {
        for (CardController cardView : cardViews) {
            if (null != cardView && cardView.getViewType() == cardType) {
                return cardView;
            }
        }
        return null;
    }


    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected LayoutParams copyLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }


    /**
     * Params of any other type fail this check, so ViewGroup converts them through
     * generateLayoutParams(params), which copies them into this class's LayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public static class CardChangeReceiver extends BroadcastReceiver {
        /**
         * Held weakly so that the registered receiver does not keep the view group alive; once the
         * view group is collected, broadcasts are ignored.
         */
        private final WeakReference<AbsBaseCardViewFlow> flowRef;
        public CardChangeReceiver(AbsBaseCardViewFlow flow) {
            flowRef = new WeakReference<AbsBaseCardViewFlow>(flow);
        }
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            AbsBaseCardViewFlow flow = flowRef.get();
            if (flow == null) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), "card_change_receiver")) {
                // The card list arrives as parcelable extras under the key card_list.
                List<Card> newCards = intent.getParcelableArrayListExtra("card_list");
                flow.onCardsChanged(newCards);
            }
        }
    }
}
