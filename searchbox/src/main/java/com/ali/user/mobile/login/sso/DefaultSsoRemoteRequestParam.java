/*
 * Supplies the parameters for a remote SSO request. Each getter holds no state and reads a fresh
 * value from the global data provider, the AppInfo singleton or DeviceInfoUtil.
 */
package com.ali.user.mobile.login.sso;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfoUtil;
import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;

public class DefaultSsoRemoteRequestParam implements ISsoRemoteRequestParam{

	@Override
	public String getTtid() {
		return DataProviderFactory.getDataProvider().getTTID();
	}

	public String getImsi() {
		return DeviceInfoUtil.getImsi();
	}

	public String getImei() {
		return DeviceInfoUtil.getImei();
	}

	@Override
	public String getDeviceId() {
		return DataProviderFactory.getDataProvider().getDeviceId();
	}

	@Override
	public String getAppKey() {
		return DataProviderFactory.getDataProvider().getAppkey();
	}

	@Override
	public String getApdid() {
		return AppInfo.getInstance().getApdid();
	}

	@Override
	public String getServerTime() {
		// Local clock in whole seconds as text, so 1700000000999 ms gives "1700000000".
		return System.currentTimeMillis() / 1000 +"";
	}

	@Override
	public String getUmidToken() {
		return AppInfo.getInstance().getUmid();
	}
}
