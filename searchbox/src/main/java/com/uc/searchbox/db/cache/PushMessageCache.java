/*
 * Stores push messages and uploads them in small batches, in the same way as CardMessageCache but
 * with lower limits and a random delay. scheduleUpload uses the stored count to decide whether to
 * post PushUploadTask, which reads up to 5 messages. The uploading flag, shared with that task,
 * stops overlapping uploads. Database errors are swallowed, giving 0 or null.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.baselib.util2.AsyncHandlerUtils;
import com.uc.searchbox.db.DaoSession;
import com.uc.searchbox.db.PushMessageDao;
import com.uc.searchbox.db.model.PushMessage;

import java.util.List;
import java.util.Random;

public class PushMessageCache {

  private static volatile PushMessageCache sInstance = null;
  private PushMessageDao pushMessageDao;

  private PushMessageCache() {
    DaoSession daoSession = DbManager.getInstance().getDaoSession();
    pushMessageDao = daoSession.getPushMessageDao();
  }

  public static PushMessageCache getInstance() {
    if (sInstance == null) {
      synchronized (PushMessageCache.class) {
        if (sInstance == null) {
          sInstance = new PushMessageCache();
        }
      }
    }
    return sInstance;
  }

  public void saveMessage(PushMessage pm){
    if(pm != null){
      try {
        pushMessageDao.insert(pm);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Removes the given rows; a null or empty list does nothing.
   */
  public void saveMessages(List<PushMessage> pms){
    if(pms != null && pms.size() > 0){
      try {
        pushMessageDao.deleteInTx(pms);
      } catch (Exception e) {
      }
    }
  }

  public void clearMessages(){
    try {
      pushMessageDao.deleteAll();
    } catch (Exception e) {
    }
  }

  public long getMessageCount(){
    try {
      return pushMessageDao.count();
    } catch (Exception e) {
      return 0;
    }
  }

  public List<PushMessage> getPendingMessages(){
    try {
      de.greenrobot.dao.query.QueryBuilder<PushMessage> queryBuilder = pushMessageDao.queryBuilder();
      queryBuilder.limit(5);

      return queryBuilder.list();
    } catch (Exception e) {
      return null;
    }
  }

  boolean uploading;

  Runnable uploadTask = new PushUploadTask(this);

  /**
   * Each part is drawn from zero up to one less than its bound, so randomDelay(3, 10, 10) gives at
   * most 2*60000 + 9*6000 + 9*600 = 179400 ms. nextInt throws if a bound is zero or negative.
   */
  private int randomDelay( int minutes, int seconds, int millis) {
    int mins = new Random().nextInt(minutes);
    int secs = new Random().nextInt(seconds);
    int mils = new Random().nextInt(millis);
    return mins * 60 * 1000 + secs * 6 * 1000 + mils * 600;
  }

  public void scheduleUpload(){
    int count = (int) getMessageCount();
    // below 5 messages an upload is only scheduled on network type 3
    if(count >= 2 && (count >= 5 || DeviceInfo.getNetworkGeneration() == 3)) {
      // too many pending messages: drop them instead of uploading
      if(count > 20){
        uploading = false;
        clearMessages();
      }else{
        // Cancelling the queued run first means repeated calls restart the random wait instead of
        // stacking uploads.
        AsyncHandlerUtils.removeCallbacks(uploadTask);
        AsyncHandlerUtils.postDelayed(uploadTask, randomDelay(3, 10, 10));
      }
    }
  }

}
