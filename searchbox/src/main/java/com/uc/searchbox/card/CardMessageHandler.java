/*
 * Applies the results of card load, sort, remove and update operations to the lists and index that
 * CardManager shares: allCards, displayCards, cardIndexMap and sortList. Each message runs on the
 * looper passed to the constructor, and every case except 408 reads msg.obj as a CardOpResult. A
 * load (401) resets the lists to the header cards and then either requests a sort or indexes and
 * notifies right away. A sort result (403) turns CardSort rows into card objects, merges them
 * through CardCache, indexes them and saves the order. If any subscribed or operation rows were
 * present, it starts a follow-up load whose result arrives as 404. Removals (402, 405) and op-type
 * changes (406) edit the same collections and signal the main handler.
 */
package com.uc.searchbox.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.card.model.CardOpResult;
import com.uc.searchbox.db.cache.CardCache;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.Card.CardOpType;
import com.uc.searchbox.db.model.Card.CardStatus;
import com.uc.searchbox.db.model.CardIndex;
import com.uc.searchbox.db.model.CardSort;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.card.IOperationCard;
import com.uc.searchbox.engine.dto.card.NBAStar;
import com.uc.searchbox.engine.dto.card.NBATeam;
import com.uc.searchbox.engine.dto.card.Novel;
import com.uc.searchbox.engine.dto.card.OperationBigPicCard;
import com.uc.searchbox.engine.dto.card.OperationNoPicCard;
import com.uc.searchbox.engine.dto.card.OperationSmallPicCard;
import com.uc.searchbox.engine.dto.card.SoapOpera;
import com.uc.searchbox.engine.dto.card.Star;
import com.uc.searchbox.engine.dto.card.SubscribeCards;

import java.util.ArrayList;
import java.util.List;

/**
 * Because it extends Handler, every case runs one at a time on the supplied looper's thread, in
 * the order the messages were queued.
 */
public class CardMessageHandler extends Handler {
    /**
     * Owner of every collection this handler changes; it is kept as a reference, so the changes
     * are visible to CardManager right away.
     */
    final CardManager cardManager;

    public CardMessageHandler(CardManager manager, Looper looper) {
        super(looper);
        this.cardManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Full reload: the lists are emptied so the header cards are always first in allCards.
            // With no more data, requestSort is called and the index is not built here; it is
            // rebuilt later by the sort result in 403 or 407.
            case 401:
                CardOpResult result1 = (CardOpResult) msg.obj;
                this.cardManager.allCards.clear();
                this.cardManager.cardIndexMap.clear();
                this.cardManager.loaded = true;
                this.cardManager.allCards.addAll(this.cardManager.getHeaderCards());
                if (!result1.hasMore) {
                    this.cardManager.requestSort();
                    return;
                }
                // When more data follows, the index covers only the header cards for now, and
                // position 201 is reported.
                this.cardManager.buildCardIndex();
                this.cardManager.notifyPosition(201);
                return;
            case 402:
                CardOpResult result2 = (CardOpResult) msg.obj;
                // A null or empty item list changes nothing and sends no 304 to the main handler.
                if (result2.items != null && result2.items.size() > 0) {
                    List<Object> cards = new ArrayList();
                    for (Object card : result2.items) {
                        if (card != null) {
                            CardIndex index;
                            if (card instanceof ICard) {
                                ICard iCard = (ICard) card;
                                // The key joins card_name with joinIntPair(type, id), the same way
                                // case 405 builds it, so it matches the entries stored for that
                                // card.
                                index = new CardIndex(iCard.card_name, StringUtils.joinIntPair(iCard.type, iCard.id));
                                this.cardManager.cardIndexMap.remove(index);
                                this.cardManager.displayCards.remove(iCard);
                                this.cardManager.allCards.remove(iCard);
                                cards.add(card);
                            } else if (card instanceof IOperationCard) {
                                IOperationCard operationCard = (IOperationCard) card;
                                index = new CardIndex(operationCard.card_name, StringUtils.joinIntPair(operationCard.type, operationCard.id));
                                this.cardManager.cardIndexMap.remove(index);
                                this.cardManager.displayCards.remove(operationCard);
                                this.cardManager.allCards.remove(operationCard);
                                cards.add(card);
                                // Recording the id and expire time makes the sort case (403) skip
                                // this operation card through isCardRemoved, so a later sort does
                                // not bring it back.
                                IOperationCard.saveRemovedIdandExpireTime(((IOperationCard) card).id, ((IOperationCard) card).expireTime);
                                StatsReportHelper.onEvent(AppState.getAppContext(), "Click_EditingCard_Delete");
                            } else if (card instanceof Card) {
                                // A plain Card is not taken out of the lists or sent to the
                                // placeholder removal here; it is only reported as DISMISSED
                                // through sendCardOp.
                                this.cardManager.sendCardOp((Card) card, CardOpType.DISMISSED);
                            }
                        }
                    }
                    if (cards.size() > 0) {
                        // Placeholders are removed only for the ICard and IOperationCard items
                        // collected above.
                        CardCache.getInstance().removePlaceholdersAsync(cards);
                    }
                    if (this.cardManager.mainHandler != null) {
                        // Any queued 304 is removed before sending, so several removals in a row
                        // reach the main handler as one message.
                        this.cardManager.mainHandler.removeMessages(304);
                        this.cardManager.mainHandler.sendEmptyMessage(304);
                        return;
                    }
                    return;
                }
                return;
            case 403:
                CardOpResult result = (CardOpResult) msg.obj;
                List<Object> newCards = new ArrayList();
                List<CardSort> payload = new ArrayList();
                // sortList is replaced wholesale by result.sorts, null rows included; the loop
                // below skips those null rows.
                this.cardManager.sortList.clear();
                this.cardManager.sortList.addAll(result.sorts);
                for (CardSort sort : result.sorts) {
                    if (sort != null) {
                        String str;
                        int type = sort.type;
                        String cardName = sort.card_name;
                        int id = sort.id;
                        // type 1: built-in cards, type 2: subscribed cards, type 3: operation cards
                        if (1 == type) {
                            // Names are compared ignoring case, and names not listed here are
                            // dropped. Built-in cards are not added to allCards or payload; they
                            // reach the list only through mergeCards. hotq gets NON_DISMISSED and
                            // the others get SHOW, and svids, news and tianqi pass 1 where the
                            // rest pass 0.
                            if ("haodongxi".equalsIgnoreCase(cardName)) {
                                str = AppState.getAppContext().getString(R.string.double_eleven_good_thing);
                                newCards.add(new Card(str, "haodongxi", Float.valueOf(sort.score), Integer.valueOf(CardOpType.SHOW.ordinal()), Integer.valueOf(CardStatus.NORMAL.ordinal()), "", Long.valueOf(0), Long.valueOf(0)));
                            } else if ("hotq".equalsIgnoreCase(cardName)) {
                                str = AppState.getAppContext().getString(R.string.search_hot_label);
                                newCards.add(new Card(str, "hotq", Float.valueOf(sort.score), Integer.valueOf(CardOpType.NON_DISMISSED.ordinal()), Integer.valueOf(CardStatus.NORMAL.ordinal()), "", Long.valueOf(0), Long.valueOf(0)));
                            } else if ("youmoduanzi".equalsIgnoreCase(cardName)) {
                                str = AppState.getAppContext().getString(R.string.humor_card_label);
                                newCards.add(new Card(str, "youmoduanzi", Float.valueOf(sort.score), Integer.valueOf(CardOpType.SHOW.ordinal()), Integer.valueOf(CardStatus.NORMAL.ordinal()), "", Long.valueOf(0), Long.valueOf(0)));
                            } else if ("meinv".equalsIgnoreCase(cardName)) {
                                str = AppState.getAppContext().getString(R.string.beauty_card_label);
                                newCards.add(new Card(str, "meinv", Float.valueOf(sort.score), Integer.valueOf(CardOpType.SHOW.ordinal()), Integer.valueOf(CardStatus.NORMAL.ordinal()), "", Long.valueOf(0), Long.valueOf(0)));
                            } else if ("svids".equalsIgnoreCase(cardName)) {
                                str = AppState.getAppContext().getString(R.string.video_card_default_name);
                                newCards.add(new Card(str, "svids", Float.valueOf(sort.score), Integer.valueOf(CardOpType.SHOW.ordinal()), Integer.valueOf(CardStatus.NORMAL.ordinal()), "", Long.valueOf(1), Long.valueOf(0)));
                            } else if ("news".equalsIgnoreCase(cardName)) {
                                str = AppState.getAppContext().getString(R.string.news_card_default_name);
                                newCards.add(new Card(str, "news", Float.valueOf(sort.score), Integer.valueOf(CardOpType.SHOW.ordinal()), Integer.valueOf(CardStatus.NORMAL.ordinal()), "", Long.valueOf(1), Long.valueOf(0)));
                            } else if ("tianqi".equalsIgnoreCase(cardName)) {
                                str = AppState.getAppContext().getString(R.string.weather_card_label);
                                newCards.add(new Card(str, "tianqi", Float.valueOf(sort.score), Integer.valueOf(CardOpType.SHOW.ordinal()), Integer.valueOf(CardStatus.NORMAL.ordinal()), "", Long.valueOf(1), Long.valueOf(0)));
                            }
                        } else if (2 == type) {
                            // Each known id builds its own card subclass, flagged isUpdateCard and
                            // stamped with create_time as subscribeTime. The card goes into
                            // allCards only when result.changed, but it always goes into newCards
                            // and payload. Unknown ids are dropped.
                            if (500006 == id) {
                                NBATeam team = new NBATeam();
                                team.card_name = sort.card_name;
                                team.type = sort.type;
                                team.id = sort.id;
                                team.score = sort.score;
                                team.subscribeTime = sort.create_time;
                                team.isUpdateCard = true;
                                if (result.changed) {
                                    this.cardManager.allCards.add(team);
                                }
                                newCards.add(team);
                                payload.add(sort);
                            } else if (500005 == id) {
                                NBAStar star1 = new NBAStar();
                                star1.card_name = sort.card_name;
                                star1.type = sort.type;
                                star1.id = sort.id;
                                star1.score = sort.score;
                                star1.subscribeTime = sort.create_time;
                                star1.isUpdateCard = true;
                                if (result.changed) {
                                    this.cardManager.allCards.add(star1);
                                }
                                newCards.add(star1);
                                payload.add(sort);
                            } else if (500003 == id) {
                                SoapOpera soapOpera = new SoapOpera();
                                soapOpera.card_name = sort.card_name;
                                soapOpera.type = sort.type;
                                soapOpera.id = sort.id;
                                soapOpera.score = sort.score;
                                soapOpera.subscribeTime = sort.create_time;
                                soapOpera.isUpdateCard = true;
                                if (result.changed) {
                                    this.cardManager.allCards.add(soapOpera);
                                }
                                newCards.add(soapOpera);
                                payload.add(sort);
                            } else if (500004 == id) {
                                Novel novel = new Novel();
                                novel.card_name = sort.card_name;
                                novel.type = sort.type;
                                novel.id = sort.id;
                                novel.score = sort.score;
                                novel.subscribeTime = sort.create_time;
                                novel.isUpdateCard = true;
                                if (result.changed) {
                                    this.cardManager.allCards.add(novel);
                                }
                                newCards.add(novel);
                                payload.add(sort);
                            } else if (500001 == id) {
                                Star star = new Star();
                                star.card_name = sort.card_name;
                                star.type = sort.type;
                                star.id = sort.id;
                                star.score = sort.score;
                                star.subscribeTime = sort.create_time;
                                star.isUpdateCard = true;
                                if (result.changed) {
                                    this.cardManager.allCards.add(star);
                                }
                                newCards.add(star);
                                payload.add(sort);
                            }
                        } else if (3 == type && !IOperationCard.isCardRemoved(sort.id)) {
                            String opType = sort.op_type;
                            if ("onlyText".equals(opType)) {
                                OperationNoPicCard operationNoPicCard = new OperationNoPicCard();
                                operationNoPicCard.card_name = sort.card_name;
                                operationNoPicCard.op_type = sort.op_type;
                                operationNoPicCard.type = sort.type;
                                operationNoPicCard.id = sort.id;
                                operationNoPicCard.score = sort.score;
                                operationNoPicCard.isUpdateCard = true;
                                if (result.changed) {
                                    this.cardManager.allCards.add(operationNoPicCard);
                                }
                                newCards.add(operationNoPicCard);
                                payload.add(sort);
                            } else if ("withLittlePic".equals(opType)) {
                                OperationSmallPicCard operationSmallPicCard = new OperationSmallPicCard();
                                operationSmallPicCard.card_name = sort.card_name;
                                operationSmallPicCard.op_type = sort.op_type;
                                operationSmallPicCard.type = sort.type;
                                operationSmallPicCard.id = sort.id;
                                operationSmallPicCard.score = sort.score;
                                operationSmallPicCard.isUpdateCard = true;
                                if (result.changed) {
                                    this.cardManager.allCards.add(operationSmallPicCard);
                                }
                                newCards.add(operationSmallPicCard);
                                payload.add(sort);
                            } else if ("withBigPic".equals(opType)) {
                                OperationBigPicCard operationBigPicCard = new OperationBigPicCard();
                                operationBigPicCard.card_name = sort.card_name;
                                operationBigPicCard.op_type = sort.op_type;
                                operationBigPicCard.type = sort.type;
                                operationBigPicCard.id = sort.id;
                                operationBigPicCard.score = sort.score;
                                operationBigPicCard.isUpdateCard = true;
                                if (result.changed) {
                                    this.cardManager.allCards.add(operationBigPicCard);
                                }
                                newCards.add(operationBigPicCard);
                                payload.add(sort);
                            }
                        }
                    }
                }
                // mergeCards gets the refresh flag, the new cards and the live allCards list.
                // Manager cards are appended afterwards, so they follow the merged cards, and the
                // index is built only once both are in place.
                CardCache.getInstance().mergeCards(result.refresh, newCards, this.cardManager.allCards);
                this.cardManager.allCards.addAll(this.cardManager.getManagerCards());
                this.cardManager.buildCardIndex();
                this.cardManager.saveSortOrder();
                // Example: rows of type 1 and type 2 give one payload entry, so loadSortData is
                // sent the JSON of that row and the method returns without endSorting, which case
                // 404 then calls on success. Type 1 rows alone reach notifyPosition(203) and
                // endSorting directly.
                if (payload.size() > 0) {
                    this.cardManager.loadSortData(result.refresh, GsonProvider.getInstance().toJson(payload));
                    return;
                }
                this.cardManager.notifyPosition(203);
                this.cardManager.endSorting();
                return;
            case 404:
                CardOpResult result4 = (CardOpResult) msg.obj;
                // On success, subscribeCards is replaced and indexed only when data is non-null,
                // but position 203 and endSorting happen either way.
                if (result4.mIsSuccess) {
                    if (result4.data != null) {
                        this.cardManager.subscribeCards = (SubscribeCards) result4.data;
                        this.cardManager.addSubscribeCards(false, this.cardManager.subscribeCards);
                        this.cardManager.buildCardIndex();
                    }
                    this.cardManager.notifyPosition(203);
                    this.cardManager.endSorting();
                    return;
                }
                // On failure the cached subscriptions are loaded and 203 is reported; this branch
                // returns without calling endSorting.
                this.cardManager.loadSubscribeCache();
                this.cardManager.notifyPosition(203);
                return;
            case 405:
                // Only code 101 changes the lists; any other code just rebuilds the index and
                // reports 203.
                switch (((CardOpResult) msg.obj).code) {
                    case 101:
                        List<Object> newCards5 = new ArrayList();
                        List<Object> deleteCards = new ArrayList();
                        // allCards is split into two new lists instead of being changed while it
                        // is iterated, which would throw ConcurrentModificationException. Example:
                        // [header, ICard A, Card B] keeps [header, B] and deletes [A]. Null
                        // entries are kept.
                        for (Object card2 : this.cardManager.allCards) {
                            if (card2 == null || !(card2 instanceof ICard)) {
                                newCards5.add(card2);
                            } else {
                                ICard card3 = (ICard) card2;
                                CardIndex index2 = new CardIndex(card3.card_name, StringUtils.joinIntPair(card3.type, card3.id));
                                this.cardManager.cardIndexMap.remove(index2);
                                deleteCards.add(card2);
                            }
                        }
                        if (deleteCards.size() > 0) {
                            CardCache.getInstance().removePlaceholdersAsync(deleteCards);
                        }
                        this.cardManager.allCards.clear();
                        this.cardManager.allCards.addAll(newCards5);
                        break;
                }
                this.cardManager.buildCardIndex();
                this.cardManager.notifyPosition(203);
                return;
            case 406:
                CardOpResult result3 = (CardOpResult) msg.obj;
                // Only a card already in allCards is handled, and it must be a Card because of the
                // cast. It is removed, given its new op type, and re-added at the end, so an
                // updated card moves to the tail of allCards.
                if (this.cardManager.allCards.contains(result3.data)) {
                    Card c = (Card) result3.data;
                    this.cardManager.allCards.remove(c);
                    c.setOpType(result3.opType.ordinal());
                    if (c.isDismissed()) {
                        this.cardManager.displayCards.remove(c);
                        if (this.cardManager.mainHandler != null) {
                            // A pending 303 is dropped and replaced; total 102 marks a dismissal
                            // and 101 a show, with the card's server type as opId.
                            this.cardManager.mainHandler.removeMessages(303);
                            CardOpResult opResult = new CardOpResult();
                            opResult.code = 1;
                            opResult.opId = c.getServerType();
                            opResult.total = 102;
                            Message message = new Message();
                            message.what = 303;
                            message.obj = opResult;
                            this.cardManager.mainHandler.sendMessage(message);
                        }
                    } else {
                        this.cardManager.displayCards.add(c);
                        if (this.cardManager.mainHandler != null) {
                            this.cardManager.mainHandler.removeMessages(303);
                            CardOpResult opResult = new CardOpResult();
                            opResult.code = 1;
                            opResult.opId = c.getServerType();
                            opResult.total = 101;
                            Message message = new Message();
                            message.what = 303;
                            message.obj = opResult;
                            this.cardManager.mainHandler.sendMessage(message);
                        }
                    }
                    this.cardManager.saveCard(c);
                    // This index entry is keyed only by cardType, unlike the name-and-id keys that
                    // cases 402 and 405 remove.
                    CardIndex indexResult = new CardIndex();
                    indexResult.cardType = c.getServerType();
                    this.cardManager.cardIndexMap.put(indexResult, c);
                    this.cardManager.allCards.add(c);
                    return;
                }
                return;
            case 407:
                // Both branches rebuild allCards as header cards, then whatever loadPlaceholders
                // adds, then manager cards, and build the index after that. The failure branch
                // also loads the subscription cache and does not call endSorting.
                if (((CardOpResult) msg.obj).mIsSuccess) {
                    this.cardManager.allCards.clear();
                    this.cardManager.cardIndexMap.clear();
                    this.cardManager.allCards.addAll(this.cardManager.getHeaderCards());
                    this.cardManager.loadPlaceholders();
                    this.cardManager.allCards.addAll(this.cardManager.getManagerCards());
                    this.cardManager.buildCardIndex();
                    this.cardManager.notifyPosition(203);
                    this.cardManager.endSorting();
                    return;
                }
                this.cardManager.allCards.clear();
                this.cardManager.cardIndexMap.clear();
                this.cardManager.allCards.addAll(this.cardManager.getHeaderCards());
                this.cardManager.loadPlaceholders();
                this.cardManager.allCards.addAll(this.cardManager.getManagerCards());
                this.cardManager.buildCardIndex();
                this.cardManager.loadSubscribeCache();
                this.cardManager.notifyPosition(203);
                return;
            case 408:
                // Only rebuilds the index from the current lists and reports position 203.
                this.cardManager.buildCardIndex();
                this.cardManager.notifyPosition(203);
                return;
            default:
                return;
        }
    }
}
