/*
 * Sends the device location, serialized to JSON with fastjson, together with the apdid through a
 * DeviceLocationFacade RPC proxy created in the constructor.
 */
package com.ali.user.mobile.app.report;

import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.RpcFactory;
import com.ali.user.mobile.rpc.RpcManager;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.alibaba.fastjson.JSON;
import com.alipay.alideviceinfo.rpc.DeviceLocationFacade;
import com.alipay.alideviceinfo.rpc.vo.DeviceLocationVO;
import com.alipay.mobilelbs.common.service.facade.vo.Location;

public class ReportLocationService extends BaseBizService<DeviceLocationFacade> {

    private static final String TAG = "ReportLocationService";

    public ReportLocationService() {
        mRpcManager = new RpcManager(new RpcFactory(this));
        mRpcInterface = mRpcManager.getRpcProxy(DeviceLocationFacade.class);
    }

    /**
     * 上报设备位置。
     */
    public void reportLocation(Location location) {
        try {
            DeviceLocationVO customerDeviceLocationVO = new DeviceLocationVO();
            customerDeviceLocationVO.apdId = AppInfo.getInstance().getApdid();
            customerDeviceLocationVO.lbsInfo = JSON.toJSONString(location);
            // The response is ignored. RpcException is only logged here, and other runtime
            // exceptions pass to the caller.
            mRpcInterface.reportDeviceLocation(customerDeviceLocationVO);
        } catch (RpcException e) {
            AliUserLog.e(TAG, e);
        }
    }

}
