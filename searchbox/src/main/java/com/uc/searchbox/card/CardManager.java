/*
 * Keeps the home feed's card list for a RecyclerView. Cached Card rows, subscription cards,
 * operation cards, temporary cards and a banner all share the untyped list allCards, which is
 * sorted by score, highest first, into displayCards. Changes to the list are posted as numbered
 * messages to a background HandlerThread served by CardMessageHandler, and UI callbacks go to the
 * main looper, where handleMessage handles them. View holders are built once per key and cached in
 * viewHolders. bindActivity must be called before setMessageCallback, which prebuilds the header
 * and loading holders.
 */
package com.uc.searchbox.card;

import android.app.Activity;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.card.model.CardOpResult;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.db.cache.CardCache;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.CardIndex;
import com.uc.searchbox.db.model.CardSort;
import com.uc.searchbox.engine.dto.Banner;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.card.IOperationCard;
import com.uc.searchbox.engine.dto.card.ITempCard;
import com.uc.searchbox.engine.dto.card.LoadingCard;
import com.uc.searchbox.engine.dto.card.NBAStar;
import com.uc.searchbox.engine.dto.card.NBATeam;
import com.uc.searchbox.engine.dto.card.Novel;
import com.uc.searchbox.engine.dto.card.OperationBigPicCard;
import com.uc.searchbox.engine.dto.card.OperationNoPicCard;
import com.uc.searchbox.engine.dto.card.OperationSmallPicCard;
import com.uc.searchbox.engine.dto.card.SoapOpera;
import com.uc.searchbox.engine.dto.card.Star;
import com.uc.searchbox.engine.dto.card.SubscribeCards;
import com.uc.searchbox.engine.dto.subscribe.Subscriber;
import com.uc.searchbox.engine.qa.BannerRequest;
import com.uc.searchbox.engine.qa.CardListRequest;
import com.uc.searchbox.engine.qa.SubscribeCardRequest;
import com.uc.searchbox.engine.recommend.RemoveCardSubscriptionTask;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.prefs.AppPrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CardManager implements MessageCallback {

    /**
     * Mixed list of Card, ICard, ITempCard and IOperationCard objects. It is ordered in place by
     * sortCards, and getCards hands out this same list, not a copy.
     */
    List<Object> allCards = new ArrayList<>();
    /**
     * Holds the "header" CardItem made in initHeader, which createViewHolder reuses for Card rows
     * of server type "header".
     */
    private ConcurrentHashMap<String, CardItem> headerAdapters = new ConcurrentHashMap<>();
    /**
     * Cached holders keyed by the same string that buildCardIndex and getViewHolder derive from
     * each card, so all cards with one key share one holder.
     */
    private ConcurrentHashMap<String, CardItemViewHolder> viewHolders = new ConcurrentHashMap<>();
    /**
     * Each lookup builds a fresh CardIndex, so a hit depends on CardIndex comparing its fields.
     * Entries are only added or overwritten here and are never removed, not even by onDestroy.
     */
    ConcurrentHashMap<Object, Object> cardIndexMap = new ConcurrentHashMap<>();
    /**
     * Rebuilt from allCards by buildCardIndex. Card rows marked dismissed are left out, while the
     * other kinds are always included.
     */
    List<Object> displayCards = new ArrayList<>();
    /**
     * saveSortOrder starts a SortTask only when this list is non-empty.
     */
    List<CardSort> sortList = new ArrayList<>();
    // 标记是否正在排序
    private volatile boolean isSorting;
    boolean stateFlag;
    /**
     * Set from the cached response in loadSubscribeCache.
     */
    public SubscribeCards subscribeCards;

    private CardStateListener callback;

    private RecyclerView recyclerView;

    Activity mActivity;

    private CardDataRefreshCallback listener;

    /**
     * Started once in the constructor and never stopped here, so its looper lives as long as this
     * singleton.
     */
    private HandlerThread mHandlerThread;
    private CardMessageHandler cardHandler;
    /**
     * Created with this manager so that banner results can call back into it, for example into
     * addBannerCard.
     */
    private JsonTaskCallback<Banner> bannerCallback = new BannerCallback(this);
    /**
     * Posts to the main looper and hands each message to handleMessage through MessageCallback.
     */
    WeakHandler mainHandler;
    boolean loaded;

    /**
     * Reached through CardManagerHolder by getInstance, and starts the card thread straight away,
     * so messages can be posted before any Activity is bound.
     */
    CardManager() {
        mainHandler = new WeakHandler(Looper.getMainLooper(), this);
        initThread();
    }

    private void initThread() {
        // The second argument is the thread priority, and 10 equals
        // Process.THREAD_PRIORITY_BACKGROUND.
        mHandlerThread = new HandlerThread("CardThreadHandler", 10);
        mHandlerThread.start();
        // Every message with a code in the 400s that this class sends goes through this handler
        // and runs on the card thread.
        cardHandler = new CardMessageHandler(this, mHandlerThread.getLooper());
    }

    /**
     * mActivity is used to inflate views, to build CardItems and to check the network. Until it is
     * set, those paths receive null.
     */
    public void bindActivity(Activity activity) {
        this.mActivity = activity;
    }
    /**
     * Call bindActivity first, because initHeader inflates views with mActivity.
     */
    public void setMessageCallback(RecyclerView recyclerView){
        this.recyclerView=recyclerView;
        // Builds views with both mActivity and recyclerView, so both must already be set before
        // this call.
        initHeader();
        initListener();
    }
    public static CardManager getInstance() {
        return CardManagerHolder.cardManager;
    }

    /**
     * If a sort is still running, all queued card-thread messages from 401 to 408 are dropped and
     * both network task owners are cancelled first. A message the card thread is already handling
     * is not stopped by removeMessages.
     */
    public void resetSort(boolean isUp) {
        if (isSorting) {
            if (cardHandler != null) {
                cardHandler.removeMessages(401);
                cardHandler.removeMessages(402);
                cardHandler.removeMessages(403);
                cardHandler.removeMessages(404);
                cardHandler.removeMessages(405);
                cardHandler.removeMessages(406);
                cardHandler.removeMessages(407);
                cardHandler.removeMessages(408);
            }

            // These are the owner keys under which requestSortFromNetwork and loadSortData queue
            // their requests.
            ThreadPoolManager.getInstance().cancelOwnerTasks("sort_task_key", true);
            ThreadPoolManager.getInstance().cancelOwnerTasks("sort_data_task_key", true);
            isSorting = false;
        }
        // Always restarts, whether or not an earlier sort was in progress.
        startSort(isUp);
    }

    private void startSort(boolean isUp) {
        // The flag is set before posting, so isSorting reads true as soon as this returns, even
        // though the work happens later on the card thread.
        isSorting = true;
        if (cardHandler != null) {
            // A 401 that has not run yet is replaced, so only the latest isUp value reaches the
            // card thread. isUp travels in the hasMore field.
            cardHandler.removeMessages(401);
            CardOpResult obj = new CardOpResult();
            obj.hasMore = isUp;
            Message msg = new Message();
            msg.what = 401;
            msg.obj = obj;
            cardHandler.sendMessage(msg);
        }
    }

    /**
     * 排序结束了（不管成功或者失败）
     */
    final void endSorting() {
        // Called on both success and failure. For example, loadSubscribeCache calls it whether or
        // not parsing succeeded.
        isSorting = false;
    }

    /**
     * Sorts allCards, then walks it in order. For each object it rebuilds displayCards, indexes
     * the object and asks the main thread to prebuild a view holder for it. cardIndexMap is not
     * cleared, so keys from earlier passes stay in it.
     */
    public void buildCardIndex() {
        sortCards();
        displayCards.clear();
        String lastStatKey = null;
        // lastStatKey is not reset for each object. An object of none of the four kinds is posted
        // with the previous object's key, and because that key is usually already in viewHolders,
        // no holder is built for it.
        for (Object object : allCards) {
            CardIndex index = new CardIndex();
            if (object instanceof ICard) {
                ICard card = (ICard) object;
                index.cardType = card.card_name;
                index.cardId = StringUtils.joinIntPair(card.type, card.id);
                displayCards.add(card);
                cardIndexMap.put(index, card);
                // The key is the card name, the separator and the joined type and id.
                // getViewHolder builds the very same string, so holders made here are found there.
                lastStatKey = card.card_name + StringUtils.getParamSeparator()
                        + StringUtils.joinIntPair(card.type, card.id);
            } else if (object instanceof ITempCard) {
                ITempCard card = (ITempCard) object;
                index.cardType = card.type;
                displayCards.add(card);
                cardIndexMap.put(index, card);
                // Every ITempCard shares the key "molest", so all temporary cards use one cached
                // holder.
                lastStatKey = "molest";
            } else if (object instanceof IOperationCard) {
                IOperationCard card = (IOperationCard) object;
                // For operation cards the numeric id becomes the index type, and the type together
                // with op_type becomes the index id, the same layout that addOrUpdateOperationCard
                // uses.
                index.cardType = "" + card.id;
                index.cardId = StringUtils.joinIntAndString(card.type, card.op_type);
                displayCards.add(card);
                cardIndexMap.put(index, card);
                lastStatKey = card.id + StringUtils.joinIntAndString(card.type, card.op_type);
            } else if (object instanceof Card) {
                Card card = (Card) object;
                // A dismissed Card is still indexed, so content lookups by server type keep
                // working for it, but it is not displayed.
                if (!card.isDismissed()) {
                    displayCards.add(card);
                }
                index.cardType = card.getServerType();
                cardIndexMap.put(index, card);
                lastStatKey = card.getServerType();
            }
            if (mainHandler != null) {
                // Any 302 still waiting is dropped. If the main thread lags behind this loop, only
                // the most recent object gets a prebuilt holder, and getViewHolder builds the
                // others when they are needed.
                mainHandler.removeMessages(302);
                CardOpResult obj = new CardOpResult();
                obj.data = object;
                obj.message = lastStatKey;
                Message msg = new Message();
                msg.what = 302;
                msg.obj = obj;
                mainHandler.sendMessage(msg);
            }
        }
    }

    /**
     * handleMessage turns this into callback.onCardRemoved(position). A 301 that has not run yet
     * is replaced, so only the latest position is reported.
     */
    public void notifyPosition(int position) {
        if (mainHandler != null) {
            mainHandler.removeMessages(301);
            Message msg = new Message();
            msg.what = 301;
            msg.arg1 = position;
            mainHandler.sendMessage(msg);
        }
    }

    public void addSubscriber(Subscriber subscriber) {
        if (subscriber != null) {
            // Wraps the subscriber's entity name, card type and card id into a plain ICard before
            // queueing it.
            addItem(new ICard(subscriber.entityName, subscriber.cardType, subscriber.cardId));
        }
    }

    public void addItem(Object item) {
        // A null item is ignored. Otherwise it is sent as a one-element list.
        if (item != null) {
            List<Object> items = new ArrayList<>();
            items.add(item);
            addItems(items);
        }
    }

    /**
     * Each call queues its own 402, so every list reaches the card thread.
     */
    public void addItems(List<Object> items) {
        // The list is stored without copying, so the card thread sees any changes the caller makes
        // after this call. Nothing is sent before a handler exists.
        if (cardHandler != null) {
            CardOpResult obj = new CardOpResult();
            obj.items = items;
            Message msg = new Message();
            msg.what = 402;
            msg.obj = obj;
            cardHandler.sendMessage(msg);
        }
    }

    /**
     * 删除了一条记录
     */
    public void dismissCard(int opId) {
        // Only the latest pending opId survives, because an earlier 405 that has not run yet is
        // removed.
        if (cardHandler != null) {
            cardHandler.removeMessages(405);
            CardOpResult obj = new CardOpResult();
            obj.code = opId;
            Message msg = new Message();
            msg.what = 405;
            msg.obj = obj;
            cardHandler.sendMessage(msg);
        }
    }

    /**
     * Merges every group of a subscription response into allCards, going through the content card
     * groups first and then the operation card groups. In replace mode, cards that are already
     * indexed are swapped in place and unknown ones are skipped, while otherwise unknown cards are
     * appended at the end. Null groups are skipped.
     */
    void addSubscribeCards(boolean isReplaceMode, SubscribeCards cards) {
        if (cards != null) {
            if (cards.soapOpera != null) {
                for (SoapOpera soapOpera : cards.soapOpera) {
                    addOrUpdateCard(isReplaceMode, soapOpera);
                }
            }
            if (cards.nbaStar != null) {
                for (NBAStar nbaStar : cards.nbaStar) {
                    addOrUpdateCard(isReplaceMode, nbaStar);
                }
            }
            if (cards.nbaTeam != null) {
                for (NBATeam nbaTeam : cards.nbaTeam) {
                    addOrUpdateCard(isReplaceMode, nbaTeam);
                }
            }
            if (cards.novel != null) {
                for (Novel novel : cards.novel) {
                    addOrUpdateCard(isReplaceMode, novel);
                }
            }
            if (cards.star != null) {
                for (Star star : cards.star) {
                    addOrUpdateCard(isReplaceMode, star);
                }
            }
            if (cards.onlyText != null) {
                for (OperationNoPicCard badCase : cards.onlyText) {
                    // Operation cards are also checked for expiry, whether or not they were
                    // merged.
                    addOrUpdateOperationCard(isReplaceMode, badCase);
                    saveExpiredCard(badCase);
                }
            }
            if (cards.bigPic != null) {
                for (OperationBigPicCard badCase : cards.bigPic) {
                    addOrUpdateOperationCard(isReplaceMode, badCase);
                    saveExpiredCard(badCase);
                }
            }
            if (cards.smallPic != null) {
                for (OperationSmallPicCard badCase : cards.smallPic) {
                    addOrUpdateOperationCard(isReplaceMode, badCase);
                    saveExpiredCard(badCase);
                }
            }
        }
    }

    private void saveExpiredCard(IOperationCard operationCard) {
        // Both sides are in seconds. For example, a time of 5000 ms gives 5 s, so an expireTime of
        // 5 is recorded and 6 is not.
        if ((System.currentTimeMillis() / 1000) >= operationCard.expireTime) {
            IOperationCard.saveRemovedIdandExpireTime(operationCard.id, operationCard.expireTime);
        }
    }

    public List<Card> getHeaderCards() {
        List<Card> cards = new ArrayList<>();
        // An order of Float.MAX_VALUE keeps the header ahead of every scored card after sorting,
        // and the FIXED op type keeps it out of getShowCards.
        Card card = new Card("", "header",
                Float.valueOf(Float.MAX_VALUE), Card.CardOpType.FIXED.ordinal(),
                Card.CardStatus.NORMAL.ordinal(), "", 0L, 0L);
        cards.add(card);
        return cards;
    }

    private List<Card> getBannerCards() {
        List<Card> cards = new ArrayList<>();
        // Built like the header card, with maximum order and FIXED type, and only added through
        // addBannerCard.
        Card card = new Card("", "banner",
                Float.valueOf(Float.MAX_VALUE), Card.CardOpType.FIXED.ordinal(),
                Card.CardStatus.NORMAL.ordinal(), "", 0L, 0L);
        cards.add(card);
        return cards;
    }

    public List<Card> getManagerCards() {
        String name = AppState.getAppContext().getString(R.string.main_card_manager);
        List<Card> cards = new ArrayList<>();
        // An order of -1 sorts this entry after every card with a non-negative score.
        Card card = new Card(name, "card_manager",
                Float.valueOf(-1), Card.CardOpType.FIXED.ordinal(),
                Card.CardStatus.NORMAL.ordinal(), "", 0L, 0L);
        cards.add(card);
        return cards;
    }

    /**
     * Adds or swaps one content card and reports whether allCards or the update flags changed.
     * When the key is unknown, replace mode returns true without adding anything. When the key is
     * known, the first ICard in allCards with the same name and joined type and id is replaced at
     * the same position, and the new card takes over its score and subscribeTime so that the sort
     * order holds. If the key is indexed but no matching ICard is left in allCards, the result is
     * false and nothing changes.
     */
    private boolean addOrUpdateCard(boolean isReplaceMode, ICard card) {
        boolean isUpdate = false;
        CardIndex index = new CardIndex(card.card_name, StringUtils.joinIntPair(card.type, card.id));
        if (cardIndexMap.get(index) == null) {
            if (isReplaceMode) {
                isUpdate = true;
            } else {
                // These flags are set on the incoming card, not on the one it replaces.
                card.isUpdateCard = true;
                card.isGetAllData = true;
                cardIndexMap.put(index, card);
                allCards.add(card);
                isUpdate = true;
            }
        } else {
            int position = -1;
            for (int i = 0; i < allCards.size(); i++) {
                // Null slots are skipped so that a null entry cannot stop the search.
                if (allCards.get(i) == null) continue;
                if (allCards.get(i) instanceof ICard) {
                    ICard temp = (ICard) allCards.get(i);
                    if (index.cardType != null && index.cardId != null &&
                            index.cardType.equals(temp.card_name)
                            && index.cardId.equals(StringUtils.joinIntPair(temp.type, temp.id))) {
                        card.isUpdateCard = true;
                        card.isGetAllData = true;
                        card.score = temp.score;
                        card.subscribeTime = temp.subscribeTime;
                        cardIndexMap.put(index, card);
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                // The card is removed and inserted at the same index, so the other items keep
                // their positions.
                allCards.remove(position);
                allCards.add(position, card);
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    /**
     * Works like addOrUpdateCard, but matches on id, type and op_type. It copies only the score,
     * and because the loop has no break, the last matching entry in allCards is the one replaced.
     */
    private boolean addOrUpdateOperationCard(boolean isReplaceMode, IOperationCard card) {
        boolean isUpdate = false;
        CardIndex index = new CardIndex("" + card.id, StringUtils.joinIntAndString(card.type, card.op_type));
        if (cardIndexMap.get(index) == null) {
            if (isReplaceMode) {
                isUpdate = true;
            } else {
                card.isUpdateCard = true;
                card.isGetAllData = true;
                cardIndexMap.put(index, card);
                allCards.add(card);
                isUpdate = true;
            }
        } else {
            int position = -1;
            for (int i = 0; i < allCards.size(); i++) {
                if (allCards.get(i) == null) continue;
                if (allCards.get(i) instanceof IOperationCard) {
                    IOperationCard temp = (IOperationCard) allCards.get(i);
                    if (index.cardType != null && index.cardId != null &&
                            index.cardType.equals("" + temp.id) &&
                            index.cardId.equals(StringUtils.joinIntAndString(temp.type, temp.op_type))) {
                        card.isUpdateCard = true;
                        card.isGetAllData = true;
                        card.score = temp.score;
                        cardIndexMap.put(index, card);
                        position = i;
                    }
                }
            }
            if (position != -1) {
                allCards.remove(position);
                allCards.add(position, card);
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    /**
     * Marks the card as updated and posts it as a 201, which handleMessage hands to
     * callback.onCardAdded. Unlike most senders here, it does not remove earlier 201s, so every
     * temporary card is delivered.
     */
    public void sendTempCard(ITempCard object) {
        if (object != null) {
            object.isUpdateCard = true;
            if (mainHandler != null) {
                Message msg = new Message();
                msg.what = 201;
                msg.obj = object;
                mainHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Cancels both sort request owners and empties the lists and the holder cache. cardIndexMap,
     * headerAdapters and the card thread are left in place.
     */
    public void onDestroy() {
        ThreadPoolManager.getInstance().cancelOwnerTasks("sort_task_key", true);
        ThreadPoolManager.getInstance().cancelOwnerTasks("sort_data_task_key", true);
        allCards.clear();
        displayCards.clear();
        viewHolders.clear();
        isSorting = false;
    }

    public List<Object> getCards() {
        return allCards;
    }

    public List<Object> getDisplayCards() {
        return displayCards;
    }

    public ConcurrentHashMap<String, CardItem> getHeaderAdapters() {
        return headerAdapters;
    }

    /**
     * Collects only Card rows whose op type is SHOW, NON_DISMISSED or DISMISSED. FIXED rows such
     * as the header, banner and manager entries are left out, as are rows with an unknown op type,
     * for which get returns null, and all non-Card items.
     */
    public List<Object> getShowCards() {
        List<Object> showCards = new ArrayList<>();
        for (Object item : allCards) {
            if (item instanceof Card) {
                Card card = (Card) item;
                Card.CardOpType type = Card.CardOpType.get(card.getOpType());
                if (type != null) {
                    switch (type) {
                        case SHOW:
                        case NON_DISMISSED:
                        case DISMISSED:
                            showCards.add(card);
                            break;
                        case FIXED:
                        default:
                            break;
                    }
                }

            }
        }
        return showCards;
    }

    /**
     * Posts the card and its new op type as a 406. Only the latest pending request is kept.
     */
    public void sendCardOp(Card card, Card.CardOpType card_status_change) {
        if (cardHandler != null) {
            cardHandler.removeMessages(406);
            CardOpResult obj = new CardOpResult();
            obj.data = card;
            obj.opType = card_status_change;
            Message msg = new Message();
            msg.what = 406;
            msg.obj = obj;
            cardHandler.sendMessage(msg);
        }
    }

    /**
     * Persistence runs through CardCache's asynchronous save, so this returns before the write
     * finishes.
     */
    void saveCard(Card card) {
        CardCache.getInstance().saveCardAsync(card);
    }
    /**
     * Looks up the card by server type alone, with cardId left null. The new content is written
     * into both the indexed object and the given card, and the given card is then persisted.
     * Nothing happens if the type is not indexed or the content is empty.
     */
    public void updateCardContent(Card card, String content) {
        if (card == null || TextUtils.isEmpty(content)) {
            return;
        }
        CardIndex index = new CardIndex();
        index.cardType = card.getServerType();
        if (cardIndexMap.get(index) != null) {
            ((Card) cardIndexMap.get(index)).setContent(content);
            card.setContent(content);
            saveCard(card);
        }
    }

    public void updateCardContentByType(String type, String content) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
            return;
        }
        CardIndex index = new CardIndex();
        index.cardType = type;
        // The indexed entry is cast to Card, so a type key has to belong to a Card row.
        if (cardIndexMap.get(index) != null) {
            Card card = (Card) cardIndexMap.get(index);
            card.setContent(content);
            saveCard(card);
        }
    }
    /**
     * Memory comes first, and CardCache is the fallback when the indexed content is empty. A card
     * whose server type is not indexed returns null without the cache being checked.
     */
    public String getCardContent(Card card) {
        if (card == null) {
            return null;
        }
        CardIndex index = new CardIndex();
        index.cardType = card.getServerType();
        String content = null;
        if (cardIndexMap.get(index) != null) {
            content = ((Card) cardIndexMap.get(index)).getContent();
            if (TextUtils.isEmpty(content)) {
                content = CardCache.getInstance().getCardContent(card);
            }
        }
        return content;
    }

    public void sortCards() {
        // Lists with zero or one item are already in order, so no sort is run for them.
        if (!ListUtils.isEmpty(allCards) && allCards.size() > 1) {
            shellSort(allCards);
        }
    }

    /**
     * Returns a new sorted list, leaving the input untouched, or null when the input is null or
     * empty, so callers must check for null.
     */
    final List<Object> sortByList(List<CardSort> cards) {
        List<Object> cardList = null;
        if (cards != null && cards.size() > 0) {
            cardList = new ArrayList<>();
            cardList.addAll(cards);
            shellSort(cardList);
        }
        return cardList;
    }

    /**
     * A Shell sort with the gap halving from size/2 down to 1, for example 2 and then 1 for five
     * items. A pair a gap apart is swapped with UiUtils.swapItems when the earlier score is lower,
     * which puts higher scores first, and the inner loop never stops early.
     */
    private void shellSort(List<Object> cards) {
        int increase = cards.size();
        do {
            increase = increase / 2;
            for (int group = 0; group < increase; group++) {
                for (int i = group + increase; i < cards.size(); i = i + increase) {
                    for (int index = i - increase; index >= 0; index = index - increase) {
                        if (getScore(cards.get(index)) < getScore(cards.get(index + increase))) {
                            UiUtils.swapItems(cards, index + increase, index);
                        }
                    }
                }
            }
        } while (increase > 1);
    }

    /**
     * Reads the field that each kind sorts by. Null and unknown objects such as LoadingCard count
     * as 0, so they sort among cards scored 0.
     */
    private float getScore(Object object) {
        float score = 0;
        if (object != null) {
            if (object instanceof Card) {
                score = ((Card) object).getCardOrder();
            } else if (object instanceof ICard) {
                score = ((ICard) object).score;
            } else if (object instanceof ITempCard) {
                score = ((ITempCard) object).score;
            } else if (object instanceof IOperationCard) {
                score = ((IOperationCard) object).score;
            } else if (object instanceof CardSort) {
                score = ((CardSort) object).score;
            }
        }
        return score;
    }

    public void requestSort() {
        requestSortFromNetwork();
    }

    /**
     * Without a network it reports failure at once through sendSortResult(false). Otherwise the
     * request is queued under "sort_task_key", which resetSort and onDestroy cancel.
     */
    private void requestSortFromNetwork() {
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            new CardListRequest(null, "sort", new CardPageCallback(this), "0")
                    .deliverResult("sort_task_key");
        } else {
            sendSortResult(false);
        }
    }

    /**
     * Posts the outcome as a 407. A newer result replaces one that has not been handled yet.
     */
    final void sendSortResult(boolean result) {
        if (cardHandler != null) {
            cardHandler.removeMessages(407);
            CardOpResult obj = new CardOpResult();
            obj.mIsSuccess = result;
            Message msg = new Message();
            msg.what = 407;
            msg.obj = obj;
            cardHandler.sendMessage(msg);
        }
    }

    /**
     * Appends every cached card to allCards without clearing it first. Ordinary rows are added as
     * they are. Placeholder rows whose server type splits into exactly two parts are turned into
     * typed cards that carry over the cached order as their score, and any other placeholder is
     * dropped.
     */
    final void loadPlaceholders() {
        // This local list hides the field, which is why the field is reached through this.allCards
        // below.
        List<Card> allCards = CardCache.getInstance().getAllCards();
        for (Card card : allCards) {
            if (card != null) {
                if (card.isPlaceHolder()) {
                    //查询缓存，加占位卡片
                    String type = card.getServerType();
                    if (!TextUtils.isEmpty(type)) {
                        //将其替换为实体卡进行占位
                        String[] ids = type.split(StringUtils.getParamSeparator());
                        if (ids.length == 2) {
                            int cardType = ParseUtils.parseInt(ids[0]);
                            // In type 2 each of the five listed ids maps to one ICard subclass,
                            // and any other id yields no card.
                            if (2 == cardType) {
                                int id = ParseUtils.parseInt(ids[1]);
                                if (500006 == id) {
                                    NBATeam cardTmp = new NBATeam();
                                    cardTmp.card_name = card.getName();
                                    cardTmp.score = card.getCardOrder();
                                    cardTmp.type = cardType;
                                    cardTmp.id = id;
                                    cardTmp.isUpdateCard = true;
                                    this.allCards.add(cardTmp);
                                } else if (500005 == id) {
                                    NBAStar cardTmp = new NBAStar();
                                    cardTmp.card_name = card.getName();
                                    cardTmp.score = card.getCardOrder();
                                    cardTmp.type = cardType;
                                    cardTmp.id = id;
                                    cardTmp.isUpdateCard = true;
                                    this.allCards.add(cardTmp);
                                } else if (500003 == id) {
                                    SoapOpera cardTmp = new SoapOpera();
                                    cardTmp.card_name = card.getName();
                                    cardTmp.score = card.getCardOrder();
                                    cardTmp.type = cardType;
                                    cardTmp.id = id;
                                    cardTmp.isUpdateCard = true;
                                    this.allCards.add(cardTmp);
                                } else if (500004 == id) {
                                    Novel cardTmp = new Novel();
                                    cardTmp.card_name = card.getName();
                                    cardTmp.score = card.getCardOrder();
                                    cardTmp.type = cardType;
                                    cardTmp.id = id;
                                    cardTmp.isUpdateCard = true;
                                    this.allCards.add(cardTmp);
                                } else if (500001 == id) {
                                    Star cardTmp = new Star();
                                    cardTmp.card_name = card.getName();
                                    cardTmp.score = card.getCardOrder();
                                    cardTmp.type = cardType;
                                    cardTmp.id = id;
                                    cardTmp.isUpdateCard = true;
                                    this.allCards.add(cardTmp);
                                }
                            } else if (3 == cardType) {
                                // For type 3 the cached name holds the numeric operation id. Ids
                                // recorded as removed, for example by saveExpiredCard, are
                                // skipped, and so is any op type other than the three listed.
                                if (!IOperationCard.isCardRemoved(ParseUtils.parseInt(card.getName()))) {
                                    String opType = ids[1];
                                    if ("onlyText".equals(opType)) {
                                        OperationNoPicCard cardTmp = new OperationNoPicCard();
                                        cardTmp.score = card.getCardOrder();
                                        cardTmp.type = cardType;
                                        cardTmp.op_type = opType;
                                        cardTmp.id = ParseUtils.parseInt(card.getName());
                                        cardTmp.isUpdateCard = true;
                                        this.allCards.add(cardTmp);
                                    } else if ("withLittlePic".equals(opType)) {
                                        OperationSmallPicCard cardTmp = new OperationSmallPicCard();
                                        cardTmp.score = card.getCardOrder();
                                        cardTmp.type = cardType;
                                        cardTmp.op_type = opType;
                                        cardTmp.id = ParseUtils.parseInt(card.getName());
                                        cardTmp.isUpdateCard = true;
                                        this.allCards.add(cardTmp);
                                    } else if ("withBigPic".equals(opType)) {
                                        OperationBigPicCard cardTmp = new OperationBigPicCard();
                                        cardTmp.score = card.getCardOrder();
                                        cardTmp.type = cardType;
                                        cardTmp.op_type = opType;
                                        cardTmp.id = ParseUtils.parseInt(card.getName());
                                        cardTmp.isUpdateCard = true;
                                        this.allCards.add(cardTmp);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    this.allCards.add(card);
                }
            }
        }
    }

    /**
     * Carries isAddMode in changed and hasMore in refresh. A 403 that has not run yet is replaced.
     */
    final void sendSortData(boolean isAddMode, boolean hasMore, List<CardSort> cards) {
        if (cardHandler != null) {
            cardHandler.removeMessages(403);
            CardOpResult obj = new CardOpResult();
            obj.changed = isAddMode;
            obj.refresh = hasMore;
            obj.sorts = cards;
            Message msg = new Message();
            msg.what = 403;
            msg.obj = obj;
            cardHandler.sendMessage(msg);
        }
    }

    public void loadSortData(boolean isAll, String cqid) {
        // The login state goes with the request, and the "sort_data_task_key" owner lets resetSort
        // and onDestroy cancel it.
        new SubscribeCardRequest(cqid, LoginHelper.isLoggedIn(), isAll,
                new SubscribeCardsCallback(this)).deliverResult("sort_data_task_key");
    }

    /**
     * Posts success and the response as a 404, keeping only the newest one that has not been
     * handled.
     */
    void sendSubscribeResult(boolean result, SubscribeCards cards) {
        if (cardHandler != null) {
            cardHandler.removeMessages(404);
            CardOpResult obj = new CardOpResult();
            obj.mIsSuccess = result;
            obj.data = cards;
            Message msg = new Message();
            msg.what = 404;
            msg.obj = obj;
            cardHandler.sendMessage(msg);
        }
    }

    /**
     * Reads the last subscription response saved under "card_subscribe_cache_key", parses it and
     * merges it in replace mode, which only updates cards that are already indexed, then rebuilds
     * the index. Sorting is ended whether the cache is empty, parsing fails or all goes well.
     */
    final void loadSubscribeCache() {
        CacheManager cm = CacheManager.getInstance();
        Query<String> query = new Query<>(cm, "card_subscribe_cache_key");
        String QSJson = query.get();
        if (!TextUtils.isEmpty(QSJson)) {
            try {
                Type type = new SubscribeCardsTypeToken(this).getType();
                ApiResponse<SubscribeCards> apiResponse =
                        (ApiResponse<SubscribeCards>) GsonProvider.getGson().fromJson(QSJson, type);
                subscribeCards = apiResponse.data;
                addSubscribeCards(true, subscribeCards);
                buildCardIndex();
            } catch (Exception e) {
                endSorting();
                e.printStackTrace();
            }
        }
        endSorting();
    }

    final void saveSortOrder() {
        // An empty order means there is nothing to write, so no background task is started.
        if (!sortList.isEmpty()) {
            ThreadPoolManager.getInstance().executeBkg(new SortTask(this));
        }
    }

    public void addSubscribedCard(ICard card) {
        // The card is queued locally first, and then a RemoveCardSubscriptionTask is started with
        // its id, name and guid.
        addItem(card);
        new RemoveCardSubscriptionTask(card.id, card.card_name, card.guid,
                new SubscribeCancelCallback(this)).deliverResult(null);
    }

    /**
     * Runs on the main looper. 302 builds and caches a holder only when its key is not cached yet,
     * and the other codes are handed to callback or listener only when these are set.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 302:
                CardOpResult view = (CardOpResult) msg.obj;
                if (!TextUtils.isEmpty(view.message)) {
                    if (viewHolders.get(view.message) == null) {
                        CardItemViewHolder holder2 = createViewHolder(view.data);
                        if (holder2 != null) {
                            viewHolders.put(view.message, holder2);
                        }
                    }
                }
                break;
            case 303:
                CardOpResult dismiss = (CardOpResult) msg.obj;
                if (callback != null) {
                    callback.onCardChanged(dismiss.code, dismiss.opId, dismiss.total);
                }
                break;
            case 301:
                if (callback != null) {
                    callback.onCardRemoved(msg.arg1);
                }
                break;
            case 201:
                if (callback != null) {
                    ITempCard tempCard = (ITempCard) msg.obj;
                    callback.onCardAdded(tempCard);
                }
                break;
            case 304:
                if (listener != null) {
                    listener.onDataChanged();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(CardDataRefreshCallback listener) {
        this.listener = listener;
    }

    public boolean isSorting() {
        return isSorting;
    }

    public void setCallback(CardStateListener callback) {
        this.callback = callback;
    }

    public void loadBanner() {
        // The last stored banner, if any, is parsed and passed to BannerRequest. It stays null
        // when nothing is stored.
        String bannerJson = AppPrefs.getBannerJson();
        Banner banner = null;
        if (!TextUtils.isEmpty(bannerJson)) {
            banner = (Banner) GsonProvider.getGson().fromJson(bannerJson, new BannerTypeToken(this).getType());
        }
        new BannerRequest(banner, bannerCallback).deliverResult(null);
    }

    void addBannerCard(Banner banner) {
        // The check uses seconds. With bannerStarted 100 and bannerEnded 200, a time of 150 adds
        // the banner, while 100 or 200 do not, because both ends are excluded.
        long currentTime = System.currentTimeMillis() / 1000;
        if (banner.bannerStarted < currentTime && currentTime < banner.bannerEnded
                && AppPrefs.getBannerClosed() != banner.bannerId
                && !TextUtils.isEmpty(banner.bannerImgUrl)) {
            allCards.addAll(getBannerCards());
        }
    }

    public void requestHeaderRefresh() {
        if (cardHandler != null) {
            // Posts a bare 408 and drops one that is still queued, so refreshes requested close
            // together collapse into one.
            cardHandler.removeMessages(408);
            cardHandler.sendEmptyMessage(408);
        }
    }

    /**
     * Derives the same key that buildCardIndex uses and returns the cached holder, or builds and
     * caches a new one. An object of none of the listed kinds gets a null key, but
     * createViewHolder returns null for such objects, so the null key, which ConcurrentHashMap
     * would reject, is never stored.
     */
    public CardItemViewHolder getViewHolder(Object object) {
        String lastStatKey = null;
        if (object instanceof ICard) {
            ICard card = (ICard) object;
            lastStatKey = card.card_name + StringUtils.getParamSeparator()
                    + StringUtils.joinIntPair(card.type, card.id);
        } else if (object instanceof ITempCard) {
            lastStatKey = "molest";
        } else if (object instanceof IOperationCard) {
            IOperationCard card = (IOperationCard) object;
            lastStatKey = card.id + StringUtils.joinIntAndString(card.type, card.op_type);
        } else if (object instanceof Card) {
            lastStatKey = ((Card) object).getServerType();
        } else if (object instanceof LoadingCard) {
            lastStatKey = "loading";
        }
        CardItemViewHolder holder2 = null;
        if (!TextUtils.isEmpty(lastStatKey) && viewHolders.get(lastStatKey) != null) {
            holder2 = viewHolders.get(lastStatKey);
        } else {
            holder2 = createViewHolder(object);
            if (holder2 != null) {
                viewHolders.put(lastStatKey, holder2);
            }
        }
        return holder2;
    }

    /**
     * Chooses the template type by kind: 1 for Card rows and temporary cards, 2 for content cards
     * and 3 for operation cards. Built-in Card types get a bare view, other Card rows and the
     * remaining kinds are wrapped by createTemplateViewHolder, and LoadingCard gets an empty view.
     * Null or unknown data returns null.
     */
    private CardItemViewHolder createViewHolder(Object data) {
        CardItemViewHolder holder2 = null;
        if (data != null) {
            CardTemplate template = new CardTemplate();
            if (data instanceof Card) {
                Card card = (Card) data;
                template.type = 1;
                template.card_name = card.getServerType();
                if ("header".equals(card.getServerType())
                        || "search_entrance".equals(card.getServerType())
                        || "banner".equals(card.getServerType())
                        || "card_manager".equals(card.getServerType())
                        || "hotq".equals(card.getServerType())) {
                    CardItem item;
                    // The header reuses the item stored by initHeader, so initHeader must have run
                    // first, or item is null.
                    if ("header" == card.getServerType()) {
                        item = getHeaderAdapters().get("header");
                    } else {
                        item = CardFactory.createSimpleCard(template, mActivity);
                    }
                    View view = item.createView(mActivity, recyclerView);
                    holder2 = new CardItemViewHolder(view);
                    holder2.card = item;
                } else {
                    holder2 = createTemplateViewHolder(template);
                }
            } else if (data instanceof ICard) {
                ICard card = (ICard) data;
                template.type = 2;
                template.id = card.id;
                template.card_name = card.card_name;
                holder2 = createTemplateViewHolder(template);
            } else if (data instanceof IOperationCard) {
                IOperationCard card = (IOperationCard) data;
                template.type = 3;
                template.id = card.id;
                template.opType = card.op_type;
                template.card_name = card.card_name;
                holder2 = createTemplateViewHolder(template);
            } else if (data instanceof ITempCard) {
                template.type = 1;
                template.card_name = "molest";
                holder2 = createTemplateViewHolder(template);
            } else if (data instanceof LoadingCard) {
                CommonEmptyView emptyView = new CommonEmptyView(mActivity);
                emptyView.setEmptyImageVisible(false);
                // The pre-draw listener is given this manager and the view, so it can act on the
                // view before its first draw.
                emptyView.getViewTreeObserver().addOnPreDrawListener(new EmptyViewPreDrawListener(this, emptyView));
                holder2 = new CardItemViewHolder(emptyView);
            }
        }
        return holder2;
    }

    /**
     * Inflates the shared card frame against recyclerView with attachToRoot false, so the frame
     * gets that parent's layout params but is not added to it. The item's own view then replaces
     * whatever sits in card_contentview.
     */
    private CardItemViewHolder createTemplateViewHolder(CardTemplate cardTemplate) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(mActivity)
                .inflate(R.layout.card_recycler_item, recyclerView, false);
        CardItemViewHolder holder2 = new CardItemViewHolder(frameLayout);
        ViewGroup contentView = (ViewGroup) frameLayout.findViewById(R.id.card_contentview);
        CardItem item = CardFactory.createSimpleCard(cardTemplate, mActivity);
        View view = item.createView(mActivity, contentView);
        contentView.removeAllViews();
        contentView.addView(view);
        holder2.card = item;
        return holder2;
    }

    private void initListener() {
    }
    /**
     * Creates the header item, stores it in headerAdapters and stores its holder under "header",
     * so that getViewHolder finds the header ready. It then prebuilds the "loading" holder through
     * getViewHolder.
     */
    private void initHeader() {
        CardTemplate cardTemplate = new CardTemplate();
        cardTemplate.type = 1;
        cardTemplate.card_name = "header";
        CardItem item = CardFactory.createSimpleCard(cardTemplate, mActivity);
        headerAdapters.put("header", item);
        View view = item.createView(mActivity, recyclerView);
        CardItemViewHolder viewHolder2 = new CardItemViewHolder(view);
        viewHolder2.card = item;
        viewHolders.put("header", viewHolder2);
        getViewHolder(new LoadingCard("loading"));
    }
}
