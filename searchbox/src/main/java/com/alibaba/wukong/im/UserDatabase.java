/*
 * Stores user records in the "tbuser" table and reads them back, converting between UserImpl
 * models and UserEntity rows. The save and bulkMerge methods each compile a replace statement,
 * copy a model into a UserEntity through toEntity, bind it and execute it. bulkMerge wraps every
 * row in one transaction and reuses one statement and one entity. The queries select by openId or
 * mobile (first match only) or up to a row limit, and build a new UserImpl from each row through
 * UserImpl.fromEntity. When no database handle is obtained, every method returns 0 or null without
 * touching storage.
 */
package com.alibaba.wukong.im;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.base.IMDatabase;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Database Access Object for User
 */
public class UserDatabase extends IMDatabase {

    /**
     * Writes one user through a replace statement. Returns 1 once execute returns. Returns 0 when
     * the handle or user is null, or when any exception is thrown; the exception is printed and
     * not rethrown.
     */
    public int save(UserImpl user) {
        int ccnt = 0;

        String db = getWritableDatabase();
        if (db != null && user != null) {
            SQLiteStatement stmt = null;
            try {
                String sql = DatabaseUtils.getReplaceStatement(UserEntity.class, "tbuser");
                stmt = DBManager.getInstance().compileStatement(db, UserEntity.class, sql);

                UserEntity user2 = new UserEntity();
                toEntity(user2, user);
                user2.bindArgs(stmt);
                stmt.execute();

                ccnt = 1;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the statement on success and on failure, but only if
                // compiling it succeeded.
                if (stmt != null) {
                    stmt.close();
                }
            }
        }
        return ccnt;
    }

    /**
     * Writes all non-null users in a single transaction and returns how many rows it executed;
     * null elements are skipped and not counted, so [a, null, b] returns 2. Any exception resets
     * the count to 0 and skips setTransactionSuccessful, so endTransaction closes the transaction
     * without it being marked successful.
     */
    public int bulkMerge(List<UserImpl> users) {
        int ccnt = 0;

        String db = getWritableDatabase();
        if (db != null && users != null && !users.isEmpty()) {
            SQLiteStatement stmt = null;
            DBManager.getInstance().beginTransaction(db);
            try {
                String sql = DatabaseUtils.getReplaceStatement(UserEntity.class, "tbuser");
                stmt = DBManager.getInstance().compileStatement(db, UserEntity.class, sql);

                // One entity and one statement serve every row; the bindings and the entity are
                // reset after each execute so the next row starts empty.
                UserEntity user2 = new UserEntity();
                for (User user : users) {
                    if (user == null) {
                        continue;
                    }
                    // The cast expects every element to be a UserImpl; any other User type throws
                    // ClassCastException, which the catch turns into a result of 0.
                    toEntity(user2, (UserImpl) user);
                    user2.bindArgs(stmt);
                    stmt.execute();
                    stmt.clearBindings();
                    user2.clear();
                    ++ccnt;
                }

                // Reached only after the loop finishes without an exception.
                DBManager.getInstance().setTransactionSuccessful(db);
            } catch (Exception e) {
                Log.e("UserDB", "bulkMerge error " + e.getMessage());
                ccnt = 0;
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
                // Runs on every path, so each beginTransaction above is matched by an
                // endTransaction.
                DBManager.getInstance().endTransaction(db);
            }
        }
        return ccnt;
    }

    /**
     * Returns the first row whose openId matches, or null when there is no row, no handle or no
     * cursor; the "0, 1" limit clause asks for at most one row.
     */
    public UserImpl queryByOpenId(long openId) {
        UserImpl user = null;

        String db = getReadableDatabase();
        if (db != null) {
            Cursor iql = DBManager.getInstance().query(db, UserEntity.class, "tbuser",
                    DatabaseUtils.getColumnNames(UserEntity.class), "openId=?", new String[]{Long.toString(openId)},
                    null, "0, 1");
            if (iql != null) {
                try {
                    // The break means at most one row is read, even if the cursor holds more.
                    while (iql.moveToNext()) {
                        UserEntity user2 = new UserEntity();
                        user2.fillWithCursor(iql);
                        user = UserImpl.fromEntity(user2);
                        break;
                    }//while

                } finally {
                    iql.close();
                }
            }
        }
        return user;
    }

    /**
     * Same lookup as queryByOpenId, but keyed on the mobile column.
     */
    public UserImpl queryByMobile(String mobile) {
        UserImpl user = null;

        String db = getReadableDatabase();
        if (db != null) {
            Cursor iql = DBManager.getInstance().query(db, UserEntity.class, "tbuser",
                    DatabaseUtils.getColumnNames(UserEntity.class), "mobile=?", new String[]{mobile},
                    null, "0, 1");
            if (iql != null) {
                try {
                    while (iql.moveToNext()) {
                        UserEntity user2 = new UserEntity();
                        user2.fillWithCursor(iql);
                        user = UserImpl.fromEntity(user2);
                        break;
                    }//while

                } finally {
                    iql.close();
                }
            }
        }
        return user;
    }

    /**
     * Returns up to limit users; for example, a limit of 20 is sent as the string "20". Returns
     * null when limit is 0 or negative, when there is no handle, or when the cursor is null.
     * Returns an empty list when the table has no rows.
     */
    public List<UserImpl> queryUsers(int limit) {
        List<UserImpl> users = null;

        String db = getReadableDatabase();
        if (db != null && limit > 0) {
            Cursor iql = DBManager.getInstance().query(db, UserEntity.class, "tbuser",
                    DatabaseUtils.getColumnNames(UserEntity.class), null, null,
                    null, "" + limit);
            if (iql != null) {
                users = new ArrayList<>();
                Log.v("UserDB", "get users cnt=" + iql.getCount());
                try {
                    // fromEntity copies values into a new UserImpl, so clearing the shared entity
                    // after each row leaves the users already added unchanged.
                    UserEntity user2 = new UserEntity();
                    while (iql.moveToNext()) {
                        user2.fillWithCursor(iql);
                        users.add(UserImpl.fromEntity(user2));
                        user2.clear();
                    }//while

                } finally {
                    iql.close();
                }
            }
        }
        return users;
    }

    /**
     * Updates only the columns present in values for the row with this openId and returns the
     * count from DBManager. Returns 0 without calling it when values is null or empty, or when
     * there is no handle.
     */
    protected int updateByOpenId(long openId, ContentValues values) {
        String db = getWritableDatabase();
        return db != null && values != null && values.size() != 0 ?
                DBManager.getInstance().update(db, UserEntity.class, "tbuser", values, "openId=?",
                        new String[]{Long.toString(openId)}) :
                0;
    }

    /**
     * Does nothing if either argument is null. Both extension maps are stored as JSON strings, and
     * the active flag is stored as an int.
     */
    protected void toEntity(UserEntity user, UserImpl model) {
        if (model != null && user != null) {
            user.mOpenId = model.mOpenId;
            user.mTag = model.mTag;
            user.mNickname = model.mNickname;
            user.mNicknamePinyin = model.mNicknamePinyin;
            user.mGender = model.mGender;
            user.mAvatar = model.mAvatar;
            user.mRemark = model.mRemark;
            user.mBirthday = model.mBirthday;
            user.mCity = model.mCity;
            user.mCountryCode = model.mCountryCode;
            user.mMobile = model.mMobile;
            // Stored as 1 or 0; fromEntity reads back only 1 as true.
            user.mIsActive = model.active ? 1 : 0;
            user.mExtension = Utils.toJson(model.mExtension);
            user.mAlias = model.mAlias;
            user.mAliasPinyin = model.mAliasPinyin;
            user.mRemarkSound = model.mRemarkSound;
            user.mRemarkExtension = Utils.toJson(model.remarkExtension());
        }
    }
}
