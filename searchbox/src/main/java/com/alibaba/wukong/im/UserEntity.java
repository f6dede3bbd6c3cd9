/*
 * Maps one user to a row of the tbuser table through the column annotations, one field per column.
 * Extension data is held here as single strings, not maps. clear returns every column field to its
 * Java default.
 */
package com.alibaba.wukong.im;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of the user table.
 */
@DBTable(name = "tbuser")
public class UserEntity extends BaseTableEntry {

    /**
     * Not nullable and carrying a unique index, so the table holds at most one row per openId.
     */
    @DBColumn(name = "openId", nullable = false, sort = 1, uniqueIndexName = "idx_user_openid:1")
    public long mOpenId;

    @DBColumn(name = "tag", sort = 2)
    public long mTag;

    @DBColumn(name = "nickname", sort = 3)
    public String mNickname;

    @DBColumn(name = "nicknamePinyin", sort = 4)
    public String mNicknamePinyin;

    @DBColumn(name = "gender", sort = 5)
    public int mGender;

    @DBColumn(name = "avatar", sort = 6)
    public String mAvatar;

    @DBColumn(name = "remark", sort = 7)
    public String mRemark;

    @DBColumn(name = "birthday", sort = 8)
    public long mBirthday;

    @DBColumn(name = "city", sort = 9)
    public String mCity;

    @DBColumn(name = "countryCode", sort = 10)
    public String mCountryCode;

    /**
     * Indexed but not unique, so several rows may share one mobile.
     */
    @DBColumn(name = "mobile", sort = 11, indexName = "idx_user_mobile:1")
    public String mMobile;

    @DBColumn(name = "isActive", sort = 12)
    public int mIsActive;

    @DBColumn(name = "extension", sort = 13)
    public String mExtension;

    @DBColumn(name = "alias", sort = 14)
    public String mAlias;

    @DBColumn(name = "aliasPinyin", sort = 15)
    public String mAliasPinyin;

    @DBColumn(name = "remarkSound", sort = 16)
    public String mRemarkSound;

    @DBColumn(name = "remarkExtension", sort = 17)
    public String mRemarkExtension;

    /**
     * Resets all seventeen column fields, numbers to 0 and strings to null; the fields inherited
     * from BaseTableEntry are not touched here.
     */
    public void clear() {
        mOpenId = 0;
        mTag = 0;
        mNickname = null;
        mNicknamePinyin = null;
        mGender = 0;
        mAvatar = null;
        mRemark = null;
        mBirthday = 0;
        mCity = null;
        mCountryCode = null;
        mMobile = null;
        mIsActive = 0;
        mExtension = null;
        mAlias = null;
        mAliasPinyin = null;
        mRemarkSound = null;
        mRemarkExtension = null;
    }
}
