/*
 * In-memory user model behind the User interface, filled from one of three sources: a stored
 * UserEntity row (fromEntity), a ProfileModel (fromProfile) or an AliasModel (fromAlias).
 * UserDatabase.toEntity maps it back to a row. fromProfile sets only profile fields, and fromAlias
 * sets only openId and the alias fields, so an instance built from either source carries part of
 * the data. Equality and hashing use only openId, so two instances for the same user compare equal
 * even when their other fields differ.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.user.models.AliasModel;
import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.alibaba.wukong.im.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserImpl implements User, Serializable {

    /**
     * The identity of the user: equals, hashCode and UserDatabase.queryByOpenId all key on it.
     */
    public long mOpenId;
    /**
     * Exposed as version(); fromProfile fills it from the model's ver field.
     */
    public long mTag;
    public String mNickname;
    protected String mNicknamePinyin;
    public int mGender;
    public String mAvatar;
    public String mRemark;
    public long mBirthday;
    public String mCity;
    public String mCountryCode;
    public String mMobile;
    public Map<String, String> mExtension;
    /**
     * Persisted as 1 or 0 through UserEntity.mIsActive.
     */
    protected boolean active;
    public String mAlias;
    public String mAliasPinyin;
    public String mRemarkSound;


    @Override
    public long openId() {
        return mOpenId;
    }

    @Override
    public long version() {
        return mTag;
    }

    @Override
    public String nickname() {
        return mNickname;
    }

    @Override
    public String nicknamePinyin() {
        return mNicknamePinyin;
    }

    @Override
    public int gender() {
        return mGender;
    }

    @Override
    public String avatar() {
        return mAvatar;
    }

    @Override
    public String remark() {
        return mRemark;
    }

    @Override
    public long birthday() {
        return mBirthday;
    }

    @Override
    public String city() {
        return mCity;
    }

    @Override
    public String countryCode() {
        return mCountryCode;
    }

    @Override
    public String mobile() {
        return mMobile;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String extension(String key) {
        // Returns null both when no map is set and when the key is absent.
        return mExtension == null ? null : mExtension.get(key);
    }

    @Override
    public Map<String, String> extension() {
        return mExtension == null ? null : mExtension;
    }

    @Override
    public String alias() {
        return mAlias;
    }


    @Override
    public String aliasPinyin() {
        return mAliasPinyin;
    }

    @Override
    public String remarkSound() {
        return mRemarkSound;
    }

    /**
     * Set by fromEntity and fromAlias and persisted as JSON by toEntity; copyFrom leaves it
     * untouched.
     */
    public Map<String, String> remarkExtensions;

    @Override
    public String remarkExtension(String key) {
        return remarkExtensions == null ? null : remarkExtensions.get(key);
    }

    @Override
    public Map<String, String> remarkExtension() {
        return remarkExtensions == null ? null : remarkExtensions;
    }

    /**
     * Builds a model from a stored row, or returns null for a null entity. The two JSON columns
     * are parsed back into maps.
     */
    protected static UserImpl fromEntity(UserEntity entity) {
        UserImpl user = null;
        if (entity != null) {
            user = new UserImpl();
            user.mOpenId = entity.mOpenId;
            user.mTag = entity.mTag;
            user.mNickname = entity.mNickname;
            user.mNicknamePinyin = entity.mNicknamePinyin;
            user.mGender = entity.mGender;
            user.mAvatar = entity.mAvatar;
            user.mRemark = entity.mRemark;
            user.mBirthday = entity.mBirthday;
            user.mCity = entity.mCity;
            user.mCountryCode = entity.mCountryCode;
            user.mMobile = entity.mMobile;
            // Only the value 1 maps to true; 0 or any other stored value gives false.
            user.active = entity.mIsActive == 1 ? true : false;
            user.mExtension = Utils.fromJson(entity.mExtension);
            user.mAlias = entity.mAlias;
            user.mAliasPinyin = entity.mAliasPinyin;
            user.mRemarkSound = entity.mRemarkSound;
            user.remarkExtensions = Utils.fromJson(entity.mRemarkExtension);
        }
        return user;
    }

    /**
     * Builds a model from a profile, or returns null for a null model. Numeric fields pass through
     * Utils.longValue and Utils.intValue, and stateCode becomes mCountryCode. The alias fields,
     * mRemarkSound and remarkExtensions stay null.
     */
    protected static UserImpl fromProfile(ProfileModel model) {
        UserImpl user = null;
        if (model != null) {
            user = new UserImpl();
            user.mOpenId = Utils.longValue(model.openId);
            user.mTag = Utils.longValue(model.ver);
            user.mNickname = model.nick;
            user.mNicknamePinyin = model.nickPinyin;
            user.mGender = Utils.intValue(model.gender);
            user.mAvatar = model.avatar;
            user.mRemark = model.remark;
            user.mBirthday = Utils.longValue(model.dob);
            user.mCity = model.city;
            user.mCountryCode = model.stateCode;
            user.mMobile = model.mobile;
            user.active = model.isActive;
            user.mExtension = Utils.fromJson(model.extension);
        }
        return user;
    }

    /**
     * Fills only openId and the alias-related fields; the profile fields keep their defaults of
     * null, 0 or false.
     */
    protected static UserImpl fromAlias(AliasModel model) {
        UserImpl user = null;
        if (model != null) {
            user = new UserImpl();
            user.mOpenId = Utils.longValue(model.openId);
            user.mAlias = model.alias;
            user.mAliasPinyin = model.pinyin;
            user.mRemarkSound = model.audio;
            // Assigns the model's map reference directly rather than copying it, so the two
            // objects share one map.
            user.remarkExtensions = model.extension;
        }
        return user;
    }

    /**
     * Overwrites the profile fields with those of another user and does nothing when given null.
     * The extension map is copied into a new HashMap, so later changes to the source map do not
     * reach this object. The alias fields, mRemarkSound and remarkExtensions keep their current
     * values.
     */
    public void copyFrom(UserImpl user) {
        if (user != null) {
            mOpenId = user.mOpenId;
            mTag = user.mTag;
            mNickname = user.mNickname;
            mNicknamePinyin = user.mNicknamePinyin;
            mGender = user.mGender;
            mAvatar = user.mAvatar;
            mRemark = user.mRemark;
            mBirthday = user.mBirthday;
            mCity = user.mCity;
            mCountryCode = user.mCountryCode;
            mMobile = user.mMobile;
            active = user.active;
            mExtension = user.mExtension == null ? null : new HashMap<String, String>(user.mExtension);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof UserImpl)) {
            return false;
        }
        UserImpl iUser = (UserImpl) o;
        // Two users are equal exactly when their openIds match.
        return iUser.openId() != mOpenId ? false : true;
    }

    @Override
    public int hashCode() {
        long id = mOpenId;
        // Folds the high and low 32 bits of openId, which keeps the hash consistent with equals;
        // for example, openId 1 gives 17 * 31 + 1 = 528.
        return 17 * 31 + (int) (id ^ (id >>> 32));
    }


}
