/*
 * Reports SDK errors and uploads log files. reportError throttles a message, wraps it in JSON and
 * hands it to the TaskRunner set by setSender. There UdpSendTask frames it with buildPacket and
 * sends it by UDP to logHost:logPort. uploadLogFile pushes a file through Uploader, after which
 * LogFileUploadListener calls sendLogFileInfo over LWP. uploadPerfLog sends a perf log's bytes in
 * one LWP request. The throttle state and the resolved address are shared static fields.
 */
package com.selrovel.protocol.log;

import android.content.Context;
import android.os.SystemClock;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.thread.TaskRunner;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;
import com.selrovel.protocol.util.DeviceUtils;
import com.selrovel.protocol.util.IOUtils;
import com.selrovel.protocol.util.StringUtils;
import com.selrovel.protocol.version.VersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogReporter {

    /**
     * Once resolveServerAddress succeeds, this value is reused, so a later change to logHost has
     * no effect.
     */
    static InetAddress serverAddress;

    static long lastSendTime = 0;
    static String lastMessage = null;

    /**
     * Taken once when the class loads, so LogManager.init must run before first use for this to be
     * the file logger rather than the default one.
     */
    static Logger logger = LogManager.getFileLogger();

    static final byte[] headerBytes = "LWP /lwpsdk\n".getBytes();
    static final byte[] zipHeaderBytes = "zip:true\n".getBytes();

    private static TaskRunner sender;
    private static String commonInfo = "commit=" + VersionInfo.getCommit() + " time="
        + VersionInfo.getBuildTime();

    public static void setSender(TaskRunner sender) {
        LogReporter.sender = sender;
    }

    public static void reportException(String type, URI uri, Throwable e) {
        reportError(type, uri, StringUtils.getStackTraceAsString(e));
    }

    public static void reportError(String type, URI uri, String message) {

        // Until setSender is called, or when the message is null or the device uid is empty, the
        // report is dropped silently.
        if (sender != null && message != null) {

            String uid = DeviceUtils.getUid();

            if (StringUtils.isEmpty(uid)) {
                return;
            }

            // the same message is sent at most once every two minutes
            if (lastSendTime <= 0
                    || SystemClock.elapsedRealtime() - lastSendTime >= 120000
                    || !message.equals(lastMessage)) {
                // The raw text is remembered before it is wrapped in JSON. Example: a message sent
                // at 10 s is refused if repeated at 70 s and sent again at 130 s, while any
                // different message goes out at once.
                lastMessage = message;
                lastSendTime = SystemClock.elapsedRealtime();

                Map<String, String> fields = new HashMap<String, String>();

                fields.put(codeKey, type);
                fields.put(uidKey, uid);
                fields.put(messageKey, lastMessage);
                fields.put(versionKey, Config.sdkVersion);
                fields.put("vhost", Config.vhost);
                fields.put("ua", Config.platform);
                if (uri != null) {
                    fields.put("uri", uri.toString());
                }
                fields.put("net", DeviceUtils.getNetworkStatus((Context) null).type.label);

                // The JSON text, not the raw message, becomes the UDP payload, encoded with the
                // platform default charset.
                message = new JSONObject(fields).toString();

                byte[] bytes = message.getBytes();

                sender.execute(new UdpSendTask(bytes));
            } else {
                logger.infoFormat("[UDP] cancel send %s %s", type, message);
            }
        }
    }

    /**
     * Frames a payload as a header line, an optional zip line, a length line and a blank line,
     * followed by the body. Payloads over 50 bytes are zipped first, and the length is the zipped
     * size. A 40-byte payload gives "LWP /lwpsdk\nlen:40\n\n" followed by those 40 bytes.
     */
    static byte[] buildPacket(byte[] payload) throws IOException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        out.write(headerBytes);

        if (payload.length > 50) {
            payload = IOUtils.zip(payload);
            out.write(zipHeaderBytes);
        }

        out.write(String.format("len:%s\n\n", payload.length).getBytes());
        out.write(payload);

        return out.toByteArray();
    }

    /**
     * A failed lookup is logged and leaves the field null, so the next call tries again and
     * UdpSendTask skips sending in the meantime.
     */
    static InetAddress resolveServerAddress() {
        if (serverAddress == null) {
            try {
                serverAddress = InetAddress.getByName(logHost);
            } catch (Throwable e) {
                logger.error("[UDP] InetAddress.getByName error", e);
            }
        }
        return serverAddress;
    }

    /**
     * First step of a two-step upload: the file goes to Uploader, and LogFileUploadListener then
     * reports the stored key through sendLogFileInfo, whose reply reaches the callback. The last
     * Uploader argument is the inverse of isCommandService.
     */
    public static void uploadLogFile(
        File file, boolean isCommandService, final UploadCallback callback) {

        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(file.getPath());
        extra.setMediaId(false);
        extra.setPrivate(true);

        Uploader.uploadFileWifiOnly(
            false, extra, new LogFileUploadListener(file, callback), !isCommandService);

    }

    /**
     * An exception here is logged and reported through callback.
     */
    static void sendLogFileInfo(File file, String tfsFileName, final UploadCallback callback) {
        try {
            Request request = Request.newRequest(fileInfoPath);

            Map<String, String> map = new HashMap<String, String>();
            map.put(fileNameKey, file.getName());
            map.put(versionKey, Config.sdkVersion);
            map.put(messageKey, commonInfo);
            map.put(tfsKeyName, tfsFileName);

            request.payload(new JSONObject(map).toString().getBytes(charsetName));

            LWP.ask(request, new LogFileInfoReply(callback));
        } catch (Exception e) {
            logger.error("[Log] upload error", e);
            callback.onFailure();
        }
    }

    public static void uploadPerfLog(File file, boolean isCommandService, final UploadCallback callback) {
        try {
            Request request = Request.newRequest(statPath);
            if (!isCommandService) {
                request.attr(Attributes.WIFI_ONLY).set(true);
            }
            long fileSize = file.length();
            // Files over 500 * 1024 = 512000 bytes are refused with onFailure before any reading,
            // because the whole file is read into one array sized from file.length().
            if (fileSize > 500 * 1024) {
                logger.info("[Log] perf log file too large, " + fileSize + " bytes");
                callback.onFailure();
                return;
            }

            InputStream input = new FileInputStream(file);

            byte[] buffer = new byte[(int) fileSize];

            try {
                input.read(buffer);
            } finally {
                input.close();
            }

            request.payload(buffer);

            LWP.ask(request, new PerfLogInfoReply(callback));
        } catch (Exception e) {
            // As in sendLogFileInfo, an exception here is reported through callback.
            logger.error("[Log] upload error", e);
            callback.onFailure();
        }
    }


    /**
     * JSON field names and the charset shared by reportError and sendLogFileInfo.
     */
    private static String uidKey = "uid";
    private static String versionKey = "version";
    private static String fileNameKey = "fileName";
    private static String messageKey = "message";
    private static String codeKey = "code";
    private static String charsetName = "utf-8";
    private static String tfsKeyName = "tfsKey";

    private static String statPath = "/r/LwpLog/stat";
    private static String fileInfoPath = "/r/LwpLog/fileInfo";

    /**
     * Read by resolveServerAddress and UdpSendTask when a report is sent.
     */
    public static String logHost = "log-collector.example";
    public static int logPort = 5000;
}
