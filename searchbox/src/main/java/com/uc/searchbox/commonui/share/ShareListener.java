/*
 * Reports how a share ended: cancelled, completed with a response bundle, or failed with a
 * ShareError.
 */
package com.uc.searchbox.commonui.share;

import android.os.Bundle;

public interface ShareListener {
    public void onCancel();
    public void onComplete(Bundle response);
    public void onError(ShareError error);
}
