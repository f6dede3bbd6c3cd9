/*
 * Callback that receives an update check's status, the server response and a flag.
 */
package com.uc.searchbox.upgrade;

import com.alipay.mobileapp.common.service.facade.version.model.ClientUpdateCheckRes;

public interface UpgradeListener {
	void onUpdateReturned(int status, ClientUpdateCheckRes response, boolean flag);
}
