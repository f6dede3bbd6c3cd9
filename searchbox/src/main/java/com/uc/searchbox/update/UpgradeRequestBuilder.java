/*
 * Builds the binary upgrade request. buildUpgParam puts device and app key-value pairs, mobile
 * info and package info into an upgrade-parameter protobuf, and toPacket serializes it behind a
 * fixed 16-byte header. serializeUpgParam is the public method that chains the two, and each
 * builder logs what it sends under the UpdateManager tag.
 */
package com.uc.searchbox.update;

import com.google.protobuf.Message;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.update.pb.MobileInfoBuilder;
import com.uc.searchbox.update.pb.UpgParamBuilder;
import com.uc.searchbox.update.pb.KeyValue;
import com.uc.searchbox.update.pb.MobileInfo;
import com.uc.searchbox.update.pb.Upgrade$PackInfo;
import com.uc.searchbox.update.pb.Upgrade$UpgParam;
import com.uc.searchbox.update.version.VersionInfo;

/**
 * 构造升级请求
 */
public class UpgradeRequestBuilder {

    private static Upgrade$PackInfo buildPackInfo() {
        StringBuilder builder = new StringBuilder();
        // The log string repeats the literals set below, so the two must be kept in step.
        builder.append("Fr = ").append("android").append(" ,Ver = ").append(VersionInfo.versionName)
                .append(" ,Bid = ").append(VersionInfo.versionCode).append(" ,Pfid = ").append("39")
                .append(" ,Ch = ").append(VersionInfo.channel).append(" ,Lang = ").append("zh-cn")
                .append(" ,Pver = ").append("3.1");
        Log.d("UpdateManager", "buildPackInfo : " + builder);
        // Every field comes from a literal or VersionInfo, so the package info is the same for
        // every request from one build.
        return Upgrade$PackInfo.newBuilder().setFr("android").setVer(VersionInfo.versionName)
                .setBid(VersionInfo.versionCode).setPfid("39").setCh(VersionInfo.channel).setPrd("AliSearch")
                .setLang("zh-cn").setPver("3.1").build();
    }

    private static MobileInfo buildMobileInfo() {
        MobileInfoBuilder builder = MobileInfo.newBuilder();

        // Each device string is set only when non-empty, so unknown values are left unset rather
        // than sent as empty strings.
        String deviceId = DeviceInfo.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            builder.setImei(deviceId);
        }
        String subscribeId = DeviceInfo.getSubscriberId();
        if (!TextUtils.isEmpty(subscribeId)) {
            builder.setImsi(subscribeId);
        }

        String ua = DeviceInfo.getUA();
        if (!TextUtils.isEmpty(ua)) {
            builder.setUa(ua);
        }

        int screenHeigh = DeviceInfo.getScreenHeight();
        int screenWidth = DeviceInfo.getScreenWidth();
        // Height and width are set together and only when both are positive, so a half-known
        // screen size is never sent.
        if (screenHeigh > 0 && screenWidth > 0) {
            builder.setHeight(screenHeigh);
            builder.setWidth(screenWidth);
        }

        // Available memory is sent as a decimal string, and only when positive.
        int avail = DeviceInfo.getAvailMemory();
        if (avail > 0) {
            builder.setRmsSize(String.valueOf(avail));
        }

        StringBuilder info = new StringBuilder();
        // The log prints the raw values, including null or zero ones that were skipped above.
        info.append("imei = ").append(deviceId).append(" ,imsi = ").append(subscribeId)
                .append(" ,ua = ").append(ua).append(" ,Height = ").append(screenHeigh)
                .append(" ,Width = ").append(screenWidth).append(" ,rmsSize = ").append(avail);
        Log.d("UpdateManager", "buildMobileInfo : " + info);

        return builder.build();
    }

    public static KeyValue newKeyValue(String k, String v) {
        return KeyValue.newBuilder().setKey(k).setValue(v).build();
    }

    /**
     * Returns the header-prefixed request bytes, or null when the message serializes to nothing.
     */
    public static byte[] serializeUpgParam(int updateType) {
        return toPacket(buildUpgParam(updateType));
    }

    private static Upgrade$UpgParam buildUpgParam(int updateType) {
        UpgParamBuilder builder = Upgrade$UpgParam.newBuilder();
        // updateType goes into the udpType field unchanged, and the mobile and package info
        // messages are rebuilt on every call.
        fillCommonParams(builder);

        builder.setUdpType(updateType).setMobileInfo(buildMobileInfo()).setPackInfo(buildPackInfo())
                .setTargetProduct("AliSearch");

        StringBuilder info = new StringBuilder();
        info.append("updType = ").append(updateType).append(" ,TargetProduct = ")
                .append("AliSearch");
        Log.d("UpdateManager", "buildUpgParam : " + info);

        return builder.build();
    }

    private static void fillCommonParams(UpgParamBuilder builder) {
        // Numbers become strings through concatenation with "", so for example SDK level 30 is
        // sent as "30".
        builder.addKeyVal(newKeyValue("net_type", ("" + DeviceInfo.getNetworkType())));
        builder.addKeyVal(newKeyValue("pkname", AppState.getAppContext().getPackageName()));
        builder.addKeyVal(newKeyValue("os_ver", "" + Build.VERSION.SDK_INT));
        builder.addKeyVal(newKeyValue("vendor", Build.MANUFACTURER));
        builder.addKeyVal(newKeyValue("model", Build.MODEL));
        builder.addKeyVal(newKeyValue("child_ver", "release"));
        builder.addKeyVal(newKeyValue("totalram", "" + DeviceInfo.getTotalMemory()));

        // Storage sizes are added only when the array holds exactly two values, read as total then
        // available.
        final long[] freeStorage = DeviceInfo.getStorageSizes();
        if (freeStorage.length == 2) {
            builder.addKeyVal(newKeyValue("totalrom", "" + freeStorage[0]));
            builder.addKeyVal(newKeyValue("availrom", "" + freeStorage[1]));
        }

        StringBuilder info = new StringBuilder();
        info.append("net_type = ").append(DeviceInfo.getNetworkType()).append(" ,pkname = ")
                .append(AppState.getAppContext().getPackageName()).append(" ,os_ver = ")
                .append(Build.VERSION.SDK_INT).append(" ,vendor = ").append(Build.MANUFACTURER)
                .append(" ,model = ").append(Build.MODEL).append(" ,child_ver = ")
                .append("release").append(" ,totalram = ")
                .append(DeviceInfo.getTotalMemory());
        Log.d("UpdateManager", "buildUpgParamKeyValue : " + info);
    }

    /**
     * 16字节包头（首字节为'_'，第4字节为206，其余为0）后接消息体。
     */
    private static byte[] toPacket(Message m) {
        // A null message or an empty serialization gives null rather than a header with no body.
        byte[] packet = null;
        if (m == null) {
            packet = null;
        } else {
            final byte[] data = m.toByteArray();
            if (data == null || data.length == 0) {
                packet = null;
            } else {
                // For a 10-byte body the packet is 26 bytes: bytes 0-15 are the header and bytes
                // 16-25 the body.
                packet = new byte[16 + data.length];
                for (int i = 0; i < 16; i++) {
                    packet[i] = (byte) 0;
                }
                packet[0] = (byte) '_';
                packet[1] = (byte) 0;
                packet[2] = (byte) 0;
                packet[3] = (byte) 206;
                // The body starts at offset 16, which matches the 16-byte skip in
                // UpgradeResponseHandler.
                for (int i = 0; i < data.length; i++) {
                    packet[i + 16] = data[i];
                }
            }
        }
        return packet;
    }
}
