/*
 * Watches 5xx responses from monitored URLs and fires the call on p with a's value when 10 stored
 * errors span no more than 60 seconds. Any other status from a monitored URL resets the count;
 * empty or unmonitored URLs change nothing.
 */
package anetwork.channel.stats;

import android.text.TextUtils;

import anet.channel.strategy.p;
import anet.channel.strategy.dispatch.a;

import anetwork.channel.util.HostUtils;

import java.util.LinkedList;
import java.util.List;

public class ServerErrorThrottle {

    /** 限定记录的数量 */
    private static int maxRecords = 10;
    /** 统计窗口单位毫秒 */
    private static long windowMillis = 60000;

    static List<Long> timestamps = new LinkedList<Long>();

    public static void recordServerError(int statusCode, String url) {
        if( TextUtils.isEmpty(url) || !HostUtils.isMonitoredUrl(url)) {
            return;
        }

        if(statusCode >= 500 && statusCode < 600) {
            synchronized (timestamps) {
                // Fills up to 10 timestamps before any check is made.
                if (timestamps.size() < maxRecords) {
                    timestamps.add(System.currentTimeMillis());
                } else {
                    // Once the list is full, the oldest timestamp is removed and compared with
                    // now. Example: with errors at 0s through 9s, an eleventh at 30s gives 30000 ≤
                    // 60000, so the call fires and the list is cleared.
                    long first = timestamps.remove(0);
                    long now = System.currentTimeMillis();
                    if (now - first <= windowMillis) {
                        //统计窗口内5xx错误次数达到阈值
                        p.fJ().ar(a.fU());
                        timestamps.clear();
                    } else {
                        // Outside the window the new time replaces the removed one, keeping the
                        // list at 10.
                        timestamps.add(now);
                    }
                }
            }
        } else {
            synchronized (timestamps) {
                // A non-5xx status breaks the streak, so counting restarts from zero.
                timestamps.clear();
            }
        }
    }
}
