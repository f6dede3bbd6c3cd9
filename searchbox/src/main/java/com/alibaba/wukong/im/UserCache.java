/*
 * Looks up users by openId or mobile, first in an in-memory map and then in the user table, and
 * copies any table hit into memory. Every change goes through save, which puts the user into
 * memory and writes it to the table, so both hold the same object afterwards. Server data enters
 * through merge, which keeps device-only fields the incoming user lacks. The update methods change
 * fields on a user found through getUser and return whether the table's save returned a positive
 * count. Methods that are not synchronized take the lock only inside each call to getUser, merge
 * or save.
 */
package com.alibaba.wukong.im;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users by openId: the most recently used in memory, all of them in the user table.
 */
public class UserCache {
    /**
     * Memory side of the cache, built with capacity 64, load factor 0.75, true and this cache; how
     * it limits its entries is defined in UserCacheMap.
     */
    private final UserCacheMap mUsers = new UserCacheMap(this, 64, 0.75f, true);
    private final UserDatabase mDatabase = new UserDatabase();

    /**
     * A memory miss falls through to the table, and a user found there is put into memory so the
     * next lookup skips the table. Unknown openIds return null and are not remembered, so each
     * later lookup of them reads the table again.
     */
    public synchronized UserImpl getUser(long openId) {
        UserImpl user = mUsers.get(openId);
        if (user == null) {
            user = mDatabase.queryByOpenId(openId);
            if (user != null) {
                mUsers.put(openId, user);
            }
        }
        return user;
    }

    /**
     * The cached users of these openIds; openIds not cached are left out.
     */
    public List<UserImpl> getUsers(List<Long> openIds) {
        List<UserImpl> users = new ArrayList<UserImpl>();
        for (Long openId : openIds) {
            // Each openId goes through getUser, so users found only in the table are included too;
            // null and unknown openIds are skipped, and the result keeps the input order.
            UserImpl user = openId == null ? null : getUser(openId);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    public synchronized UserImpl getUserByMobile(String mobile) {
        // Linear scan of the users in memory; a null mobile matches none of them and goes straight
        // to the table query.
        for (UserImpl user : mUsers.values()) {
            if (mobile != null && mobile.equals(user.mMobile)) {
                return user;
            }
        }
        UserImpl user = mDatabase.queryByMobile(mobile);
        if (user != null) {
            // Keyed by the found user's openId, so later getUser calls for it hit memory.
            mUsers.put(user.mOpenId, user);
        }
        return user;
    }

    public List<UserImpl> getUsersByMobiles(List<String> mobiles) {
        List<UserImpl> users = new ArrayList<UserImpl>();
        for (String mobile : mobiles) {
            // Each mobile takes the lock on its own; mobiles with no user are left out.
            UserImpl user = getUserByMobile(mobile);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Keeps a user fetched from the server; what only this device knows (alias, remark sound and
     * remark extensions) stays.
     */
    public synchronized void merge(UserImpl user) {
        if (user == null) {
            return;
        }
        // getUser may load the stored user from the table first, so device-only fields survive
        // even when the user was not in memory.
        UserImpl old = getUser(user.mOpenId);
        if (old != null) {
            // Alias and its pinyin travel together: both are copied only when the incoming alias
            // is null, so an incoming alias with a null pinyin keeps the null pinyin.
            if (user.mAlias == null) {
                user.mAlias = old.mAlias;
                user.mAliasPinyin = old.mAliasPinyin;
            }
            if (user.mRemarkSound == null) {
                user.mRemarkSound = old.mRemarkSound;
            }
            if (user.remarkExtensions == null) {
                user.remarkExtensions = old.remarkExtensions;
            }
        }
        // The incoming object replaces any old one in memory and is written, whether or not an old
        // user existed.
        mUsers.put(user.mOpenId, user);
        mDatabase.save(user);
    }

    public void bulkMerge(List<UserImpl> users) {
        if (users != null) {
            for (UserImpl user : users) {
                // Each user takes the lock on its own; null entries are ignored by merge and a
                // null list does nothing.
                merge(user);
            }
        }
    }

    public boolean updateAvatar(Long openId, String avatar) {
        // This one takes a boxed openId; null returns false without a lookup.
        UserImpl user = openId == null ? null : getUser(openId);
        if (user == null) {
            return false;
        }
        user.mAvatar = avatar;
        return save(user);
    }

    /**
     * Like every update method here, an openId unknown to memory and table returns false and
     * writes nothing; otherwise the field changes on the shared object held in memory before the
     * write, so readers of that object see it even if save returns false.
     */
    public boolean updateNickname(long openId, String nickname) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        user.mNickname = nickname;
        return save(user);
    }

    public boolean updateMobile(long openId, String countryCode, String mobile) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        user.mCountryCode = countryCode;
        user.mMobile = mobile;
        return save(user);
    }

    public boolean updateRemark(long openId, String remark) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        user.mRemark = remark;
        return save(user);
    }

    /**
     * Keeps this user's own profile as written; null leaves a field as it was.
     */
    public boolean updateProfile(long openId, User.Gender gender, Long birthday, String nickname, String remark,
                                 String city) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        // Only non-null arguments change the user; with every argument null the unchanged user is
        // still written.
        if (gender != null) {
            user.mGender = gender.typeValue();
        }
        if (birthday != null) {
            user.mBirthday = birthday;
        }
        if (nickname != null) {
            user.mNickname = nickname;
        }
        if (remark != null) {
            user.mRemark = remark;
        }
        if (city != null) {
            user.mCity = city;
        }
        return save(user);
    }

    public boolean updateExtension(long openId, String key, String value) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        // The map is created on first use; key and value are put as given.
        if (user.mExtension == null) {
            user.mExtension = new HashMap<String, String>();
        }
        user.mExtension.put(key, value);
        return save(user);
    }

    public boolean updateExtensions(long openId, Map<String, String> extension) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        // The user now holds the given map itself, null included, in place of the old one.
        user.mExtension = extension;
        return save(user);
    }

    public boolean updateAlias(long openId, String alias, String aliasPinyin) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        user.mAlias = alias;
        user.mAliasPinyin = aliasPinyin;
        return save(user);
    }

    public boolean updateRemarkSound(long openId, String remarkSound) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        user.mRemarkSound = remarkSound;
        return save(user);
    }

    public boolean updateRemarkExtension(long openId, String key, String value) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        if (user.remarkExtensions == null) {
            user.remarkExtensions = new HashMap<String, String>();
        }
        user.remarkExtensions.put(key, value);
        return save(user);
    }

    public boolean updateRemarkExtensions(long openId, Map<String, String> extension) {
        UserImpl user = getUser(openId);
        if (user == null) {
            return false;
        }
        user.remarkExtensions = extension;
        return save(user);
    }

    /**
     * Takes the aliases from the server; the users known here come back with them.
     */
    public List<User> updateUsersRemark(List<User> remarks) {
        if (remarks == null) {
            return null;
        }
        List<User> result = new ArrayList<User>();
        for (User remark : remarks) {
            // Users unknown to memory and table are skipped and left out of the result.
            UserImpl user = getUser(remark.openId());
            if (user != null) {
                // Unlike merge, alias, its pinyin and the remark sound are overwritten even when
                // the server sends null.
                user.mAlias = remark.alias();
                user.mAliasPinyin = remark.aliasPinyin();
                user.mRemarkSound = remark.remarkSound();
                // The save result is ignored; the user is returned even if save reports false.
                save(user);
                result.add(user);
            }
        }
        return result;
    }

    public synchronized void clear() {
        // Only memory is emptied; the table keeps every user, and later lookups load them again.
        mUsers.clear();
    }

    /**
     * Shared by every update method: memory first, then the table, under the cache lock.
     */
    private synchronized boolean save(UserImpl user) {
        mUsers.put(user.mOpenId, user);
        return mDatabase.save(user) > 0;
    }
}
