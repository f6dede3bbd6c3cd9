/*
 * Collects device, build and app identifiers and sends them through a DeviceInfoFacade RPC proxy,
 * with a pause window set by the server. The server's reply can carry a "delay:duration" string in
 * minutes. handleDeviceInfoResponse turns it into absolute start and end times and stores them,
 * encrypted, in a private file. Before the next report, checkReportDeviceInfoConfig reads and
 * decrypts that file and skips the report while the current time lies inside the window. A missing
 * or unreadable config lets the report go ahead.
 */
package com.ali.user.mobile.app.report;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.db.DataEncryptor;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfoUtil;
import com.ali.user.mobile.info.NetWorkInfoUtil;
import com.ali.user.mobile.info.SensorInfoUtil;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.RpcFactory;
import com.ali.user.mobile.rpc.RpcManager;
import com.ali.user.mobile.util.DeviceProperties;
import com.alipay.alideviceinfo.rpc.DeviceInfoFacade;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoRes;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoVO;
import com.alipay.rds.collect.EnvChecker;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ReportDeviceService extends BaseBizService<DeviceInfoFacade> {

    private static final String TAG = "ReportDeviceService";

    private static final String CONFIG_FILE = ".DeviceInfoCfg";
    /**
     * A decrypted config must start with this marker; the text after it is "start,end" in epoch
     * milliseconds.
     */
    private static final String PREFIX = "unifylogin" + '$';

    public ReportDeviceService() {
        // The proxy is built once per instance; reportDeviceInfo calls it directly and uses its
        // returned result.
        mRpcManager = new RpcManager(new RpcFactory(this));
        mRpcInterface = mRpcManager.getRpcProxy(DeviceInfoFacade.class);
    }

    /**
     * 上报设备信息(包括apdid)。
     *
     * @throws RpcException
     */
    public void reportDeviceInfo() {
        // Returns without contacting the server while the current time is inside a stored pause
        // window.
        if (!checkReportDeviceInfoConfig()) {
            return;
        }
        DeviceInfoVO deviceInfoVO = new DeviceInfoVO();

        deviceInfoVO.apdid = AppInfo.getInstance().getApdid();

        deviceInfoVO.asdk = DeviceProperties.getProperties("ro.build.version.sdk");
        deviceInfoVO.board = DeviceProperties.getProperties("ro.product.board");
        deviceInfoVO.brand = DeviceProperties.getProperties("ro.product.brand");
        deviceInfoVO.device = DeviceProperties.getProperties("ro.product.device");
        deviceInfoVO.displayid = DeviceProperties.getProperties("ro.build.display.id");
        deviceInfoVO.em = EnvChecker.isEmulator(DataProviderFactory.getApplicationContext()) ? "1" : "0";
        deviceInfoVO.h = String.valueOf(DeviceInfoUtil.getHeightPix());
        deviceInfoVO.w = String.valueOf(DeviceInfoUtil.getWidthPix());
        // If reading IMEI or IMSI throws, those fields stay unset and the rest of the report is
        // still sent.
        try {
            deviceInfoVO.imei = DeviceInfoUtil.getImei();
            deviceInfoVO.imsi = DeviceInfoUtil.getImsi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceInfoVO.ua = DeviceInfoUtil.getUA();
        deviceInfoVO.incremental = DeviceProperties.getProperties("ro.build.version.incremental");
        deviceInfoVO.mac = NetWorkInfoUtil.getWifiMac();
        deviceInfoVO.manufacture = DeviceProperties.getProperties("ro.product.manufacturer");
        deviceInfoVO.model = DeviceProperties.getProperties("ro.product.model");
        deviceInfoVO.name = DeviceProperties.getProperties("ro.product.name");
        deviceInfoVO.os = "ANDROID";
        // Height comes first, then width, for example "1920x1080".
        deviceInfoVO.px = deviceInfoVO.h + "x" + deviceInfoVO.w;
        deviceInfoVO.qemu = DeviceProperties.getProperties("ro.kernel.qemu");
        deviceInfoVO.release = DeviceProperties.getProperties("ro.build.version.release");
        deviceInfoVO.root = DeviceProperties.getProperties("ro.secure");
        deviceInfoVO.tags = DeviceProperties.getProperties("ro.build.tags");
        // Each sensor adds its letter followed by 1 or 0, for example "G1T0L1A1M1D0W0P0".
        deviceInfoVO.sens = new StringBuilder().append(SensorInfoUtil.hasGravitySensor() ? "G1" : "G0")
                .append(SensorInfoUtil.hasGyroscopeSensor() ? "T1" : "T0")
                .append(SensorInfoUtil.hasLightSensor() ? "L1" : "L0")
                .append(SensorInfoUtil.hasLinearAccelerationSensor() ? "A1" : "A0")
                .append(SensorInfoUtil.hasMagneticFieldSensor() ? "M1" : "M0")
                .append(SensorInfoUtil.hasProximitySensor() ? "D1" : "D0")
                .append(SensorInfoUtil.hasTemperatureSensor() ? "W1" : "W0")
                .append(SensorInfoUtil.hasPressureSensor() ? "P1" : "P0")
                .toString();

        deviceInfoVO.apdid = AppInfo.getInstance().getApdid();
        deviceInfoVO.umid = AppInfo.getInstance().getUmid();
        deviceInfoVO.utdid = AppInfo.getInstance().getUtdid();
        deviceInfoVO.appkey = DataProviderFactory.getDataProvider().getAppkey();
        deviceInfoVO.appversion = DataProviderFactory.getDataProvider().getProductVersion();
        deviceInfoVO.sdkversion = AppInfo.getInstance().getSdkVersion();

        // RPC exceptions are not caught here and pass to the caller; a null response leaves the
        // stored pause window as it was.
        DeviceInfoRes res = mRpcInterface.reportDeviceInfo(deviceInfoVO);
        if (res != null) {
            handleDeviceInfoResponse(res);
        }
    }

    private boolean checkReportDeviceInfoConfig() {
        boolean isContinuing = true;
        try {
            String config = getReportDeviceInfoConfig();
            // Example "unifylogin$1000,5000": at time 3000 the report is blocked, and at 6000 it
            // proceeds. Non-numeric parts throw, are caught below, and leave the result true.
            if (!TextUtils.isEmpty(config) && config.startsWith(PREFIX) && config.indexOf(',') > 0) {
                String limitTime = config.substring(PREFIX.length());

                String[] tmp = limitTime.split(",");
                long limitStartTime = Long.valueOf(tmp[0]);
                long limitEndTime = Long.valueOf(tmp[1]);

                long currentTime = System.currentTimeMillis();
                AliUserLog.d(TAG, "禁止报活开始时间：" + limitStartTime);
                AliUserLog.d(TAG, "禁止报活结束时间：" + limitEndTime);
                AliUserLog.d(TAG, "当前时间：" + currentTime);
                // Both bounds count as inside the window, so a time exactly at the start or the
                // end blocks the report.
                if (currentTime < limitStartTime || currentTime > limitEndTime) {//在允许报活的时间段内
                    isContinuing = true;
                } else {//不允许报活
                    isContinuing = false;
                }
            }
        } catch (Exception e) {
            AliUserLog.e(TAG, "report device info config exception", e);
        }
        return isContinuing;
    }

    private void handleDeviceInfoResponse(DeviceInfoRes res) {
        String clientReportConfig = res.clientReportConfig;
        AliUserLog.d(TAG, "clientReportConfig：" + clientReportConfig);
        // "0:0", an empty string, or a string without a colon leaves the stored window untouched.
        // Example "10:30" at time T pauses reports from T+10 minutes to T+40 minutes.
        if (!TextUtils.isEmpty(clientReportConfig) && clientReportConfig.contains(":") && !clientReportConfig.equals("0:0")) {
            String[] timeGroup = clientReportConfig.split(":");
            try {
                int delay = Integer.valueOf(timeGroup[0]);
                int duration = Integer.valueOf(timeGroup[1]);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.MINUTE, delay);
                long startTime = calendar.getTimeInMillis();

                // Duration is added on top of the delay, so the end is now + delay + duration.
                calendar.add(Calendar.MINUTE, duration);
                long endTime = calendar.getTimeInMillis();

                AliUserLog.d(TAG, "服务器禁止报活开始时间：" + startTime);
                AliUserLog.d(TAG, "服务器禁止报活结束时间：" + endTime);

                setReportDeviceInfoConfig(startTime, endTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    private void setReportDeviceInfoConfig(long startTime, long endTime) {
        String limitStartTime = String.valueOf(startTime);
        String limitEndTime = String.valueOf(endTime);
        String config = PREFIX + limitStartTime + "," + limitEndTime;
        try {
            ContextWrapper contextWrapper = new ContextWrapper(DataProviderFactory.getApplicationContext());
            String encryptConfig = DataEncryptor.encrypt(contextWrapper, config);
            // MODE_PRIVATE without append replaces any previous window with the new one.
            FileOutputStream fos = DataProviderFactory.getApplicationContext().openFileOutput(CONFIG_FILE, Context.MODE_PRIVATE);
            byte[] bytes = encryptConfig.getBytes("UTF-8");
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            AliUserLog.e(TAG, "set device info config exception", e);
        }
    }

    private String getReportDeviceInfoConfig() {
        String result = null;
        try {
            // Reads at most 256 bytes in one call. A missing file, or an empty one where read
            // returns -1, throws, and the method then returns null, which lets the report proceed.
            byte[] temp = new byte[256];
            FileInputStream fis = DataProviderFactory.getApplicationContext().openFileInput(CONFIG_FILE);
            int length = fis.read(temp);
            String data = new String(temp, 0, length, "UTF-8");
            ContextWrapper contextWrapper = new ContextWrapper(DataProviderFactory.getApplicationContext());
            result = DataEncryptor.decrypt(contextWrapper, data);
        } catch (Exception e) {
            AliUserLog.e(TAG, "get device info config exception", e);
            result = null;
        }
        return result;
    }

}
