/*
 * Builds the four shared-preference keys that SyncService uses for sync state, each suffixed with
 * the MD5 hex of the current user's openId, so every account keeps separate values. The keys are
 * fixed when the object is built. Without auth info or with an openId of zero or less, they stay
 * bare prefixes and isValid() returns false.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.utils.Utils;

class SharedPrefKey {
    String SYNC_PTS = "WK_SYNC_PTS_";
    String SYNC_SEQ = "WK_SYNC_SEQ_";
    String SYNC_TIME = "WK_SYNC_TIME_";
    String SYNC_H_PTS = "WK_SYNC_H_PTS_";

    private boolean mIsValid = false;

    public SharedPrefKey(){
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        if (authInfo != null) {
            long openId = authInfo.getOpenId();
            if (openId > 0) {
                // An openId of 123 hashes the text "123", and its hex is appended to each prefix.
                String md5 = Utils.digestToHex(("" + openId).getBytes(),
                        "MD5");
                SYNC_PTS += md5;
                SYNC_SEQ += md5;
                SYNC_TIME += md5;
                SYNC_H_PTS += md5;
                mIsValid = true;
            }
        }
    }

    public boolean isValid() {
        return mIsValid;
    }
}
