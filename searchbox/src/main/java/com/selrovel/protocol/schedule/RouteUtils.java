/*
 * Builds route lists from address strings and fetches route data over HTTP. fetchRoutes opens a
 * GET connection, using the resolver from Extension when it yields an address and normal lookup
 * otherwise. It requires status 200, derives an expiry from the Max-Age header and passes the body
 * to parseStream, which turns it into an AladdinResponse. On every exit it logs connect time,
 * total time and the outcome to PerfLogger and disconnects.
 */
package com.selrovel.protocol.schedule;

import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;

import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.PerfLogger;
import com.selrovel.protocol.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class RouteUtils {
    private static Logger LOGGER = LogManager.getFileLogger();

    /**
     * Each non-empty string is trimmed and becomes a Route with the same expire. A string that
     * URI.create rejects is logged and skipped, so the result can be shorter than the input.
     */
    public static List<Route> parseRoutes(List<String> vips, long expire) {
        List<Route> routes = new ArrayList<>();
        for (String str : vips) {
            try {
                if (!StringUtils.isEmpty(str)) {
                    routes.add(new Route(URI.create(str.trim()), expire));
                }
            } catch (Exception e) {
                LOGGER.error("[RouteUtils] toVips " + str, e);
            }
        }
        return routes;
    }

    public static AladdinResponse fetchRoutes(URI uri, int connectionTimeout, Extension extension) throws IOException {
        boolean success = true;
        HttpURLConnection conn = null;
        long elapsed2 = SystemClock.elapsedRealtime();
        long elapsed3 = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // tag this thread's traffic for TrafficStats
                TrafficStats.setThreadStatsTag(0xA001);
            }

            String host = null;
            String target = null;
            // With a resolver, the first occurrence of the host text in the URI is replaced by the
            // resolved address and the original name goes in the Host header. A null or empty
            // result falls through to the plain connection below.
            if (null != extension && null != extension.getDNSForHttp()) {
                host = uri.getHost();
                target = extension.getDNSForHttp().lookup(host);
                LOGGER.d("[RouteUtils] lookupLwsFromAladdin use http dns " + host + ", " + target);
                if (target != null && target.length() > 0) {
                    URI httpUri = URI.create(uri.toString().replaceFirst(host, target));
                    conn = (HttpURLConnection) httpUri.toURL().openConnection();
                    conn.setRequestProperty("Host", host);
                }
            }
            if (null == conn) {
                conn = (HttpURLConnection) uri.toURL().openConnection();
                LOGGER.d("[RouteUtils] lookupLwsFromAladdin use local dns " + uri.toString());
            }
            LOGGER.d("[RouteUtils] lookupLwsFromAladdin nothing keepalive");

            // One value bounds both the connect and the read phase, in milliseconds. Redirects are
            // not followed, so a 3xx status ends in the exception below.
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(connectionTimeout);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(false);

            try {
                conn.connect();
            } catch (SocketTimeoutException e) {
                // The timeout is reported to the resolver only when a resolver lookup returned a
                // non-null target, and it is then rethrown.
                if (null != extension && null != extension.getDNSForHttp() && null != host
                        && null != target) {
                    extension.getDNSForHttp().requestTimeout(host, target);
                }
                throw e;
            } finally {
                // Set whether connect succeeds or fails, marking the end of the connect phase for
                // PerfLogger.
                elapsed3 = SystemClock.elapsedRealtime();
            }

            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // A 408 reply is also reported to the resolver as a timeout; every non-200 status
                // then ends in IllegalStateException.
                if (status == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    if (null != extension && null != extension.getDNSForHttp()
                            && null != host && null != target) {
                        extension.getDNSForHttp().requestTimeout(host, target);
                    }
                }
                throw new IllegalStateException("Status code is " + status);
            }

            // TTL in seconds. A missing header keeps 3600, and positive values under 3600 are
            // raised to 3600 while larger ones are kept, so "600" gives 3600 and "7200" gives
            // 7200. Zero or negative values pass through unchanged. A non-numeric header keeps
            // 3600 because the assignment never happens.
            int ttl = 3600;
            String str = conn.getHeaderField("Max-Age");
            if (str != null) {
                try {
                    ttl = Integer.valueOf(str);
                    if (ttl > 0 && ttl < 3600) {
                        ttl = 3600;
                    }
                } catch (NumberFormatException e) {
                    // keep the default ttl
                }
            }

            AladdinResponse result;
            // Multiplying by 1000L does the arithmetic in long, so a large TTL cannot overflow
            // int; expire is an absolute wall-clock time in milliseconds.
            long expire = System.currentTimeMillis() + ttl * 1000L;
            InputStream in = conn.getInputStream();
            try {
                result = parseStream(in, expire);
            } finally {
                in.close();
            }
            return result;
        } catch (Throwable e) {
            success = false;
            throw e;
        } finally {
            // Runs on success and failure alike, so every call is counted and any opened
            // connection is released.
            PerfLogger.logCounts(elapsed3 - elapsed2, SystemClock.elapsedRealtime() - elapsed2, success);
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    /**
     * Lines are trimmed, blank ones are dropped, and the rest are joined with no separator, so "a"
     * and "  b" become "ab" before parsing. Decoding uses the platform default charset.
     */
    private static AladdinResponse parseStream(InputStream in, long expire) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder body = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (!StringUtils.isEmpty(line)) {
                body.append(line);
            }
        }
        // An empty body yields a response with no sticky IP, empty lists and expire 0, without
        // calling the parser.
        if (body.length() <= 0) {
            return new AladdinResponse(null, new ArrayList<String>(), new ArrayList<String>(), 0);
        }

        RouteTable lwss = AladdinParser.parseDomainJson(body.toString());
        List<String> vips = AladdinParser.getIpList(lwss);
        List<String> backupgips = AladdinParser.getBackupIpList(lwss);
        String stickyIp = AladdinParser.getStickyIp(lwss);
        return new AladdinResponse(stickyIp, vips, backupgips, expire);
    }

}
