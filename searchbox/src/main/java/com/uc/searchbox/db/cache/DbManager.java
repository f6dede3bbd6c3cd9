/*
 * Opens the app's SQLite database "app_search.db" through DatabaseUpgradeHelper and keeps one
 * DaoMaster and one DaoSession for it. Every cache in this package takes its DAO from this
 * session. The database is therefore opened on the first getInstance call, on whichever thread
 * makes that call.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.db.DaoMaster;
import com.uc.searchbox.db.DaoSession;
import com.uc.searchbox.db.DatabaseOpenHelper;
import com.uc.searchbox.db.DatabaseUpgradeHelper;

public class DbManager {

  private DaoMaster daoMaster;
  private DaoSession daoSession;
  private static volatile DbManager sInstance = null;

  private DbManager() {
    DatabaseOpenHelper helper = new DatabaseUpgradeHelper(AppState.getAppContext(), "app_search.db", null);
    daoMaster = new DaoMaster(helper.getWritableDatabase());
    daoSession = daoMaster.newSession();
  }

  public static DbManager getInstance() {
    if (sInstance == null) {
      synchronized (DbManager.class) {
        if (sInstance == null) {
          sInstance = new DbManager();
        }
      }
    }
    return sInstance;
  }

  public DaoSession getDaoSession() {
    return daoSession;
  }

}
