/*
 * Holds the SDK's settings as public static fields that other classes read and callers may
 * overwrite. Timeouts and intervals are in milliseconds; for example, heartbeatInterval is 5 * 60
 * * 1000 = 300000. The two rate limiters are built once, when the class is initialised, from
 * rateLimitPerSecond (20) and rateLimitBurst (100). Changing those ints later therefore leaves the
 * existing limiters unchanged unless the volatile limiter fields are replaced too. The empty
 * strings for region, user, session key and vhost are filled in at runtime; LwpManager.init, for
 * one, copies the extension's vhost into vhost.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.connection.IoMode;
import com.selrovel.protocol.log.FileLogger;
import com.selrovel.protocol.util.RateLimiter;
import com.selrovel.protocol.version.VersionInfo;

/**
 * 配置项 开发者可根据具体的业务需求进行针对性配置
 */
public class Config {

    /**
     * Version of the SDK
     */
    public static final String sdkVersion = VersionInfo.getVersion();

    /**
     * 默认心跳间隔
     */
    public static long heartbeatInterval = 5 * 60 * 1000;

    /**
     * 空闲关闭连接超时时间
     */
    public static long idleTimeout = 2 * 60 * 1000;

    /**
     * 默认消息重试间隔
     */
    public static long retryInterval = 10 * 1000;

    /**
     * 默认读超时时长
     */
    public static int readTimeout = 20 * 1000;

    /**
     * 消息ACK等待时间
     */
    public static long ackTimeout = 2 * 60 * 1000;

    /**
     * 同步消息间隔
     */
    public static long syncInterval = 5 * 60 * 1000;

    /**
     * 连接断开重连等待时间
     */
    public static long reconnectDelay = 10 * 1000;

    /**
     * session超时时间，到达此毫秒数时，SDK会尝试重连
     */
    public static int sessionTimeout = 10 * 60 * 1000;

    /**
     * 请求超时时间
     */
    public static int requestTimeout = 10 * 1000;

    /**
     * Ping超时时间
     */
    public static long pingTimeout = 8000;

    /**
     * session层socket超时时间
     */
    public static int socketTimeout = 20 * 1000;

    /**
     * 链接模式，默认BIO
     */
    public static IoMode connectionMode = IoMode.BIO;

    /**
     * Determines whether or not to enable keep-alive checks.
     */
    public static boolean keepAliveEnabled = true;

    /**
     * 压缩开关
     */
    public static boolean compressEnabled = true;

    /**
     * LWP文件日志等级 默认INFO级别
     */
    public static FileLogger.Level FILE_LOG_LEVEL = FileLogger.Level.INFO;

    /**
     * LWP文件日志TraceFlag 默认不打印
     */
    public static boolean FILE_LOG_PRINT_TRACE = false;

    /**
     * 消息重试开关
     */
    public static boolean retryEnabled = true;

    /**
     * 消息缓存开关
     */
    public static boolean cacheEnabled = true;

    /**
     * 当前地域
     */
    public static String region = "";

    /**
     * 登陆用户
     */
    public static String _UID = "";

    /**
     * session key
     */
    public static String sessionKey = "";

    /**
     * App的VHOST
     */
    public static String vhost = "";

    /**
     * 端口
     */
    public static int port = 40000;

    /**
     * 消息体最大不能超过此设置 单位bytes
     */
    public static int maxMessageSize = 100000;

    /**
     * heartbeat mode switch
     */
    public static boolean smartHeartbeat = true;

    /**
     * 重连最大次数
     */
    public static int maxRetries = 2;    //重连最大次数

    /**
     * 图片或视频最大尺寸，即5M
     */
    public static int maxFileSize = 5 * 1024 * 1024;

    /**
     * 上传限流，单位：个/秒
     */
    public static int rateLimitPerSecond = 20;

    /**
     * 下载限流，单位：个/秒
     */
    public static int rateLimitBurst = 100;

    /**
     * 上传限流器
     */
    public static volatile RateLimiter uploadLimiter = RateLimiter.create(rateLimitPerSecond);

    /**
     * 下载限流器
     */
    public static volatile RateLimiter downloadLimiter = RateLimiter.create(rateLimitBurst);


    /**
     * keep-alive 心跳间隔，默认2个小时
     */
    public static long keepAliveInterval = 2 * 60 * 60 * 1000;

    /**
     * Default heartbeat strategy returned by Extension.heartbeatMode() unless a subclass overrides
     * it. Per that method's doc, 0 is the default strategy and 1 the smart one, and
     * LwpManager.init passes the result to KeepAliveManager.start.
     */
    public static int heartbeatMode = 1;

    /**
     * Platform name, public and non-final like the other settings.
     */
    public static String platform = "Android";

}
