/*
 * Sends device information to a server on a new background thread, and the device location too
 * when the data provider has one. Nothing is sent when the data provider is a TaobaoAppProvider
 * that reports degrade. That check runs once before the thread is started and again inside it.
 * getInstance hands out one shared instance held by a nested holder class, and failures inside the
 * thread are logged rather than rethrown.
 */
package com.ali.user.mobile.app.common.init;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.app.report.ReportDeviceService;
import com.ali.user.mobile.app.report.ReportLocationService;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.alipay.mobilelbs.common.service.facade.vo.Location;

public class SDKReport {
    private static final String TAG = "SDKReport";

    /**
     * Returns the same instance on every call; the holder class is initialized on first access, so
     * the instance is created once, under the JVM's class-initialization locking.
     */
    public static SDKReport getInstance(){
        return SingletonClassInstance.instance;
    }

    /**
     * report info asynchronously
     */
    public void reportAlipayInfo(){
        if(!checkReportDegrade()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again here so that a degrade switch turned on after the thread
                        // was started still stops the report.
                        if(!checkReportDegrade()){
                            ReportDeviceService reportDeviceService = new ReportDeviceService();
                            reportDeviceService.reportDeviceInfo();
                            AliUserLog.d(TAG, "alipay reportDeviceInfo, apdid=" + AppInfo.getInstance().getApdid());
                            // When the provider returns no location, only the device report is
                            // sent; the device report has already gone out by this point.
                            Location location = DataProviderFactory.getDataProvider().getLocation();
                            if (location != null) {
                                ReportLocationService reportLocationService = new ReportLocationService();
                                reportLocationService.reportLocation(location);
                                AliUserLog.d(TAG, "alipay reportLocation, apdid=" + AppInfo.getInstance().getApdid());
                            }
                        }
                    } catch (RpcException e) {
                        // report error
                        AliUserLog.e(TAG, e.getMessage());
                    } catch(Throwable e){
                        // Catching Throwable keeps any failure, errors included, from escaping the
                        // background thread.
                        AliUserLog.e(TAG, e.getMessage());
                    }
                }
            }).start();
        }
    }

    final boolean checkReportDegrade(){
        boolean isDegrade = false;
        // Only a TaobaoAppProvider can turn degrade on; a null provider or any other provider type
        // yields false, so reporting goes ahead.
        if(DataProviderFactory.getDataProvider()!=null && DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider){
            isDegrade = ((TaobaoAppProvider)DataProviderFactory.getDataProvider()).isReportDegrade();
        }
        return isDegrade;
    }

    static class SingletonClassInstance {
        private SingletonClassInstance(){}
        final static SDKReport instance = new SDKReport();
    }
}
