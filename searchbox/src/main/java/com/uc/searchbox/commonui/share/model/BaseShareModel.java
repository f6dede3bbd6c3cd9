/*
 * Base type for a share request aimed at one platform: it records the target ShareType, an
 * optional message type and the OriginalShareModel that holds the actual content.
 */
package com.uc.searchbox.commonui.share.model;

import com.uc.searchbox.commonui.share.ShareManager.MessageType;
import com.uc.searchbox.commonui.share.ShareManager.ShareType;

import java.io.Serializable;

/**
 * 分享实体基类
 *
 */
public abstract class BaseShareModel implements Serializable {
    private static final long serialVersionUID = 7749056879598936880L;
    /**
     * 分享到:例如:新浪、QQ
     */
    public ShareType shareTo;
    /**
     * 原始model
     */
    public OriginalShareModel model;
    /**
     * 消息类型
     */
    public MessageType msgType;

    public OriginalShareModel getModel() {
        return model;
    }

    public void setModel(OriginalShareModel model) {
        this.model = model;
    }

    /**
     * Only shareTo is set here; model and msgType stay null until assigned, and the subclasses
     * that take an OriginalShareModel assign model right after this call.
     */
    public BaseShareModel(ShareType shareTo) {
        this.shareTo = shareTo;
    }
}
