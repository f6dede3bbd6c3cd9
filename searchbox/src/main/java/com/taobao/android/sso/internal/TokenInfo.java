package com.taobao.android.sso.internal;

import android.util.SparseArray;

/**
 * What one calling process reported: its pid and uid, and for each task id the time its report
 * expires.
 */
class TokenInfo {
    int mPid;
    int mUid;
    final SparseArray<Long> mTokens = new SparseArray<Long>();
}
