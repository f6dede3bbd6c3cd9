/*
 * Keeps card rows, keyed by name and server type, and merges the server's card list with the
 * stored rows. Database writes go to background tasks. mergeCards reads the local rows, queues
 * placeholders for deletion, fills the caller's display list and queues inserts. saveCardAsync and
 * removePlaceholdersAsync hand single saves and cleanups to their own tasks. initDefaultCards
 * seeds a raw database with seven fixed cards.
 */
package com.uc.searchbox.db.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.db.CardDao;
import com.uc.searchbox.db.DaoSession;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.Card.CardOpType;
import com.uc.searchbox.db.model.Card.CardStatus;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.card.IOperationCard;
import com.uc.searchbox.resources.StringResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardCache {

  /**
   * Package-visible so the delete, save and placeholder-cleanup tasks, which run on pool threads,
   * can use it directly.
   */
  CardDao cardDao;
  private static volatile CardCache sInstance = null;

  private CardCache() {
    DaoSession daoSession = DbManager.getInstance().getDaoSession();
    cardDao = daoSession.getCardDao();
  }

  public static CardCache getInstance() {
    if (sInstance == null) {
      synchronized (CardCache.class) {
        if (sInstance == null) {
          sInstance = new CardCache();
        }
      }
    }
    return sInstance;
  }

  /**
   * Matches on both name and server type and returns the first match's content. Returns "" for a
   * null card or when nothing matches.
   */
  public String getCardContent(Card card) {
    if (card == null) {
      return "";
    }
    de.greenrobot.dao.query.QueryBuilder<Card> b = cardDao.queryBuilder();
    b.where(CardDao.Properties.nameProperty.eq(card.getName()), CardDao.Properties.serverTypeProperty.eq(card.getServerType()));
    List<Card> list = b.list();
    return ListUtils.isEmpty(list) ? "" : list.get(0).getContent();
  }

  public List<Card> getAllCards() {
    return cardDao.loadAll();
  }

  /**
   * remoteCards may mix Card, ICard and IOperationCard entries. Only Card entries reach cards; the
   * other two become placeholder rows to store. Local rows are read only when isRefresh is true,
   * so without a refresh remote cards never inherit stored content, and an empty remote list adds
   * nothing to cards.
   */
  public void mergeCards(boolean isRefresh, List<Object> remoteCards, List<Object> cards) {
    List<Card> localList = null;
    Map<String, Card> localMap = new HashMap<String, Card>();
    if (isRefresh) {
      localList = cardDao.loadAll();
      List<Card> cleanList = new ArrayList<Card>();
      if (localList != null && !localList.isEmpty()) {
        for (Card p : localList) {
          // Placeholder rows are deleted on every refresh; any the server still sends come back
          // below as new placeholder inserts. Other rows are indexed by server type, and a later
          // row replaces an earlier one with the same server type.
          if (p.isPlaceHolder()) {
            cleanList.add(p);
          }
          else {
            localMap.put(p.getServerType(), p);
          }
        }
      }
      if (!cleanList.isEmpty()) {
        deleteAsync(cleanList);
      }
    }

    List<Card> insertList = new ArrayList<Card>();
    if (remoteCards != null && !remoteCards.isEmpty()) {
      for (Object c : remoteCards) {
        if (c == null) {
          continue;
        }
        if (c instanceof Card) {
          Card p = (Card) c;
          Card localObj = localMap.get(p.getServerType());
          // A remote card whose server type is stored takes the local content, op type and id, so
          // the queued write carries that row's id.
          if (localObj != null) {
            p.setContent(localObj.getContent());
            p.setOpType(localObj.getOpType());
            p.setId(localObj.getId());
          }
          insertList.add(p);
          cards.add(p);
        }
        else if (c instanceof ICard) {
          ICard o = (ICard) c;
          // The server type joins the card's type and id. The placeholder is stored but not added
          // to cards.
          insertList.add(new Card(o.card_name, StringUtils.joinIntPair(o.type, o.id),
              o.score, CardOpType.PLACEHOLDER.ordinal(), CardStatus.NORMAL.ordinal(), "", 0L, 0L));
        }
        else if (c instanceof IOperationCard) {
          IOperationCard o = (IOperationCard) c;
          // Here the name is the numeric id as text, and the server type joins type with op_type
          // instead of type with id.
          insertList.add(new Card(o.id + "", StringUtils.joinIntAndString(o.type, o.op_type), o.score,
              CardOpType.PLACEHOLDER.ordinal(), CardStatus.NORMAL.ordinal(), "", 0L, 0L));
        }
      }
    }
    else {
      // With no remote cards, the rows loaded during a refresh, placeholders included, become the
      // display list.
      if (localList != null && !localList.isEmpty()) {
        cards.addAll(localList);
      }
    }

    if (!insertList.isEmpty()) {
      insertAsync(insertList);
    }
  }

  /**
   * Any exception while handing the task to the pool is swallowed, and the insert is then skipped
   * without notice.
   */
  private void insertAsync(final List<Card> list) {
    try {
      ThreadPoolManager.getInstance().executeBkgForOwner(new CardInsertTask(this, list), null);
    } catch (Exception e) {
    }
  }

  public void removePlaceholdersAsync(final List<Object> cards) {
    try {
      ThreadPoolManager.getInstance().executeBkgForOwner(new CardPlaceholderCleanupTask(this, cards), null);
    } catch (Exception e) {
    }
  }

  private void deleteAsync(final List<Card> list) {
    try {
      ThreadPoolManager.getInstance().executeBkgForOwner(new CardDeleteTask(this, list), null);
    } catch (Exception e) {
    }
  }

  public static void initDefaultCards(SQLiteDatabase db) {
    insertCards(db, defaultCards());
  }

  /**
   * Writes into table "card" through a plain SQLiteDatabase and ContentValues instead of the DAO,
   * so it works on whatever database handle the caller passes. The id column is not set.
   */
  private static void insertCards(SQLiteDatabase db, List<Card> items) {
    for (Card p : items) {
      ContentValues cv = new ContentValues();
      cv.put(CardDao.Properties.cardStateProperty.columnName, p.getCardState());
      cv.put(CardDao.Properties.serverTypeProperty.columnName, p.getServerType());
      cv.put(CardDao.Properties.contentProperty.columnName, p.getContent());
      cv.put(CardDao.Properties.initVersionCodeProperty.columnName, p.getInitVersionCode());
      cv.put(CardDao.Properties.nameProperty.columnName, p.getName());
      cv.put(CardDao.Properties.opTypeProperty.columnName, p.getOpType());
      cv.put(CardDao.Properties.cardOrderProperty.columnName, p.getCardOrder());
      db.insert("card", null, cv);
    }
  }

  /**
   * Labels come from string resources, so the app context must already be available. Scores range
   * from 0.05 to 0.6, and only the video, news and weather cards get a non-zero seventh argument.
   */
  private static List<Card> defaultCards() {
    List<Card> list = new ArrayList<Card>();
    final Context ctx = AppState.getAppContext();

    String hot_label = ctx.getString(StringResourceIds.search_hot_label);
    String humor_label = ctx.getString(StringResourceIds.humor_card_label);
    String beauty_label = ctx.getString(StringResourceIds.beauty_card_label);
    String local_label = ctx.getString(StringResourceIds.double_eleven_good_thing);
    String video_label = ctx.getString(StringResourceIds.video_card_default_name);
    String news_label = ctx.getString(StringResourceIds.news_card_default_name);
    String weather_label = ctx.getString(StringResourceIds.weather_card_label);

    list.add(new Card(local_label, "haodongxi", 0.2f, CardOpType.SHOW.ordinal(), CardStatus.NORMAL
        .ordinal(), "", 0L, 0L));
    list.add(new Card(hot_label, "hotq", 0.3f, CardOpType.NON_DISMISSED.ordinal(),
        CardStatus.NORMAL.ordinal(), "", 0L, 0L));
    list.add(new Card(humor_label, "youmoduanzi", 0.1f, CardOpType.SHOW.ordinal(),
        CardStatus.NORMAL.ordinal(), "", 0L, 0L));
    list.add(new Card(beauty_label, "meinv", 0.15f, CardOpType.SHOW.ordinal(), CardStatus.NORMAL
        .ordinal(), "", 0L, 0L));
    list.add(new Card(video_label, "svids", 0.05f, CardOpType.SHOW.ordinal(), CardStatus.NORMAL
        .ordinal(), "", 1L, 0L));
    list.add(new Card(news_label, "news", 0.25f, CardOpType.SHOW.ordinal(), CardStatus.NORMAL
        .ordinal(), "", 1L, 0L));
    list.add(new Card(weather_label, "tianqi", 0.6f, CardOpType.SHOW.ordinal(), CardStatus.NORMAL
            .ordinal(), "", 3L, 0L));
    return list;
  }

  public void saveCardAsync(final Card card) {
    try {
      ThreadPoolManager.getInstance().executeBkgForOwner(new CardSaveTask(this, card), null);
    } catch (Exception e) {
    }
  }

}
