package com.alibaba.wukong.im.base;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.IMConstants;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Checks shared by the IM services; a failed check reports to the callback.
 */
public final class IMUtils {

    private IMUtils() {
    }

    /**
     * False, and NOT_LOGIN to the callback, while nobody is signed in.
     */
    public static boolean isLogin(Callback<?> callback) {
        boolean login;
        try {
            login = AuthService.getInstance().isLogin();
        } catch (IllegalStateException e) {
            login = false;
        }
        if (!login) {
            CallbackUtils.onException(callback, IMConstants.ErrorCode.ERR_CODE_NOT_LOGIN,
                    IMConstants.ErrorCode.ERR_DESC_NOT_LOGIN);
        }
        return login;
    }

    /**
     * Messages not yet on the server carry a local id of 0 or below.
     */
    public static boolean isMessageOffline(long messageId) {
        return messageId <= 0;
    }

    /**
     * No message, or one the SDK built, is valid.
     */
    public static boolean isMessageValid(Callback<?> callback, Message message) {
        if (message == null || message instanceof MessageImpl) {
            return true;
        }
        CallbackUtils.onException(callback, IMConstants.ErrorCode.ERR_CODE_PARAMS,
                IMConstants.ErrorCode.ERR_DESC_PARAMS + " invalid message");
        return false;
    }

    public static boolean isIdsValid(Callback<?> callback, List<Long> ids) {
        boolean valid = ids != null && !ids.isEmpty();
        if (valid) {
            for (Long id : ids) {
                if (id == null || id <= 0) {
                    valid = false;
                    break;
                }
            }
        }
        if (!valid) {
            CallbackUtils.onException(callback, IMConstants.ErrorCode.ERR_CODE_PARAMS,
                    IMConstants.ErrorCode.ERR_DESC_PARAMS + " invalid openIds");
        }
        return valid;
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Hands a list of implementation objects to a callback that takes the public type.
     */
    public static class ListCallback<T> implements Callback<List<? extends T>> {
        private final Callback<List<T>> mCallback;

        public ListCallback(Callback<List<T>> callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(List<? extends T> result) {
            if (mCallback != null) {
                mCallback.onSuccess(result == null ? null : new ArrayList<T>(result));
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (mCallback != null) {
                mCallback.onException(code, reason);
            }
        }

        @Override
        public void onProgress(List<? extends T> data, int progress) {
            if (mCallback != null) {
                mCallback.onProgress(data == null ? null : new ArrayList<T>(data), progress);
            }
        }
    }
}
