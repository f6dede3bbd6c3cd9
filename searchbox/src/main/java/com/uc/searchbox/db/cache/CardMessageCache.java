/*
 * Queues card usage messages in the database and uploads them in batches. recordCardAction and
 * recordOperation post tasks that build and save a message and then call scheduleUpload.
 * scheduleUpload debounces CardUploadTask, which reads up to 30 pending messages;
 * CardUploadCallback deletes them after a successful upload. The uploading flag, shared with both,
 * stops a second upload from starting while one runs. Database errors are swallowed, leaving 0 or
 * null.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.baselib.util2.AsyncHandlerUtils;
import com.uc.searchbox.db.CardMessageDao;
import com.uc.searchbox.db.DaoSession;
import com.uc.searchbox.db.model.CardMessage;

import java.util.List;

public class CardMessageCache {

  private static volatile CardMessageCache sInstance = null;
  private CardMessageDao cardMessageDao;

  private CardMessageCache() {
    DaoSession daoSession = DbManager.getInstance().getDaoSession();
    cardMessageDao = daoSession.getCardMessageDao();
  }

  public static CardMessageCache getInstance() {
    if (sInstance == null) {
      synchronized (CardMessageCache.class) {
        if (sInstance == null) {
          sInstance = new CardMessageCache();
        }
      }
    }
    return sInstance;
  }

  public void recordCardAction(String cardId, int type, int value) {
    AsyncHandlerUtils.post(new CardActionTask(this, type, value, cardId));
  }


  public void recordOperation(final Object card, final int actionType) {
    AsyncHandlerUtils.post(new CardOperationTask(this, card, actionType));
  }

  public void saveMessage(CardMessage cm){
    if(cm != null){
      try {
        cardMessageDao.insert(cm);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Removes the given rows. CardUploadCallback calls it once the server has accepted them, so they
   * are not sent again.
   */
  public void saveMessages(List<CardMessage> cm){
    if(cm != null && cm.size() > 0){
      try {
        cardMessageDao.deleteInTx(cm);
      } catch (Exception e) {
      }
    }
  }

  public void clearMessages(){
    try {
      cardMessageDao.deleteAll();
    } catch (Exception e) {
    }
  }

  public long getMessageCount(){
    try {
      return cardMessageDao.count();
    } catch (Exception e) {
      return 0;
    }
  }

  public List<CardMessage> getPendingMessages(){
    try {
      de.greenrobot.dao.query.QueryBuilder<CardMessage> queryBuilder = cardMessageDao.queryBuilder();
      queryBuilder.limit(30);

      return queryBuilder.list();
    } catch (Exception e) {
      return null;
    }
  }

  boolean uploading;

  Runnable uploadTask = new CardUploadTask(this);

  public void scheduleUpload(){
    int count = (int) getMessageCount();
    // below 20 messages an upload is only scheduled on network type 3
    if(count >= 10 && (count >= 20 || DeviceInfo.getNetworkGeneration() == 3)) {
      // too many pending messages: drop them instead of uploading
      if(count > 50){
        uploading = false;
        clearMessages();
      }else{
        // Removing the queued run first makes a burst of calls collapse into one upload 500 ms
        // after the last call.
        AsyncHandlerUtils.removeCallbacks(uploadTask);
        AsyncHandlerUtils.postDelayed(uploadTask, 500);
      }
    }
  }

}
