/*
 * Acknowledges one batch of synced data. Each instance gets an id from Utils.uuid and, when given
 * an AckCallback, adds itself to it at construction time. The app then calls success or failed,
 * and each call reports to that callback and, when a tag is set, records a success or failure rate
 * under "SyncHandle".
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;

import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.auth.AckCallback;
import com.alibaba.wukong.utils.Utils;

/**
 * SyncAck 被用于通知核代码同步任务的结果
 * 应用代码收到同步数据后，可以调用{@link #success}或{@link #failed}通知同步结果
 */
public class SyncAck {
    private AckCallback mMergeAck;
    private long mUuid;
    private String mTag;

    @Deprecated
    public SyncAck() {
        this(null, null);
    }

    public SyncAck(AckCallback mergeAck) {
        this(mergeAck, null);
    }

    public SyncAck(AckCallback mergeAck, String tag) {
        mMergeAck = mergeAck;
        mUuid = Utils.uuid();
        mTag = tag;

        if (mMergeAck != null)
            mMergeAck.addAck(this);
    }

    public void success() {
        if (mMergeAck != null)
            mMergeAck.onAckSuccess(this);

        if (!TextUtils.isEmpty(mTag))
            StatisticsTools.commitRateSuccess("SyncHandle");
    }

    public void failed(String error) {
        if (mMergeAck != null)
            mMergeAck.onAckFailed(this, error);

        if (!TextUtils.isEmpty(mTag))
            StatisticsTools.commitRateFailure("SyncHandle", mTag, "");
    }

    public long uuid() {
        return mUuid;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
