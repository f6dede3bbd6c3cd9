/*
 * Adapts the SDK's IUiListener callbacks to a ShareListener, which may be null. Only a response
 * whose JSON has ret equal to 0 completes. A null response, unparsable JSON, a missing ret (read
 * as -1) or any other value ends in onError with code 0, as do SDK errors.
 */
package com.uc.searchbox.commonui.share.tencent;

import com.uc.searchbox.commonui.share.ShareError;
import com.uc.searchbox.commonui.share.ShareListener;

import org.json.JSONException;
import org.json.JSONObject;

public class QqShareListener implements com.tencent.tauth.IUiListener {

	private final ShareListener listener;

	public QqShareListener(ShareListener l) {
		listener = l;
	}

	@Override
	public void onComplete(Object response) {
		try {
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response.toString());
				// Example: {"ret":0} completes, while {"ret":100} or {} falls through to onError.
				int ret = jsonObject.optInt("ret", -1);
				if (ret == 0) {
					if (listener != null) {
						listener.onComplete(null);
					}
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (listener != null) {
			listener.onError(new ShareError(0));
		}
	}

	@Override
	public void onError(com.tencent.tauth.UiError e) {
		if (listener != null) {
			listener.onError(new ShareError(0));
		}
	}

	@Override
	public void onCancel() {
		if (listener != null) {
			listener.onCancel();
		}
	}
}
