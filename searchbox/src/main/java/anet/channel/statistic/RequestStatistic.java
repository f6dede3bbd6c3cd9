/*
 * Collects per-host connection statistics and reports them. startLink adds a LinkInfo for each
 * session, and recordLinkEvent appends timed events to it. commit submits the whole record through
 * StatisticUtil and then resets most counters for reuse. commitPolicy separately reports one
 * connection attempt's cost and retry count to StatisticUtil and Alarm, using costStartTime and
 * retryTimes, which it afterwards resets to 0 and 1.
 */
package anet.channel.statistic;

import anet.channel.Session;
import anet.channel.entity.EventType;
import anet.channel.strategy.ConnStrategy;
import anet.channel.util.ALog;
import anet.channel.util.ALog.Level;
import anet.channel.util.StatisticUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 性能统计数据
 */
public class RequestStatistic {

    public String host;

    public String seq;

    public long cacheCount;
    public long waitCount;
    public long waitAndSuccess;
    public long liveTime;
    public String emsg = "";

    public List<ConnStrategy> rawStrategies;

    public boolean strategySuccess = false;
    public long strategyRetryTimes = 0; // 策略中的重试次数
    public long retryTimes = 1; // 第几次发起请求
    public long costStartTime;

    /**
     * 错误码
     * 超时: TIMEOUT
     * 没有网络: NO_NET
     */
    public static String errTimeout = "TIMEOUT";
    public static String errNoNet = "NO_NET";
    public static String errNoNetwork = "NO_NET";
    public static String errNoStrategy = "NO_STRATEGY";

    /**
     * findLink searches this list by session identity, and its lookups synchronize on the list.
     */
    public ArrayList<LinkInfo> links = new ArrayList<>();

    public RequestStatistic(String host) {
        this.host = host;
    }

    /**
     * Records the session's IP, port and type as they are at call time. msg starts as START, and
     * startTime anchors the elapsed times recorded later.
     */
    public void startLink(Session session) {
        LinkInfo link = new LinkInfo(this, session);
        link.ip = session.getIp();
        link.port = session.getPort();
        link.connType = session.getConnType();
        link.msg = "START";
        link.startTime = System.currentTimeMillis();
        links.add(link);
    }

    public void recordLinkEvent(Session session, EventType type) {
        // Ping and data send/receive events are skipped to keep them out of the trail. For other
        // events, a link started 250 ms earlier gets -250- plus the event name appended, giving
        // for example START-250- followed by the event.
        if(type == EventType.PING_SEND || type == EventType.PIND_RECEIVE || type == EventType.DATA_SEND
                || type == EventType.DATA_RECEIVE) {
            return;
        }
        LinkInfo link = findLink(session);
        // Events for a session without a prior startLink are dropped.
        if(link != null) {
            link.msg = link.msg + "-" + (System.currentTimeMillis() - link.startTime) + "-" + type;
        }
    }

    private LinkInfo findLink(Session session) {
        synchronized(links) {
            for(int i = 0; i < links.size(); i++) {
                // Matches by reference, not equals, so only the same Session object finds its
                // link.
                if(links.get(i).session == session) {
                    return links.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Leaves host, rawStrategies, retryTimes and costStartTime untouched, so those carry over to
     * the next commit.
     */
    private void reset() {
        this.seq = "";
        this.links.clear();
        this.cacheCount = 0;
        this.waitCount = 0;
        this.waitAndSuccess = 0;
        this.liveTime = 0;
        this.links.clear();
        this.emsg = "";
        this.strategySuccess = false;
        this.strategyRetryTimes = 0;
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("seq").append("=").append(seq).append(",");
        builder.append("host").append("=").append(host).append(",");
        builder.append("cacheCount").append("=").append("" + cacheCount).append(",");
        builder.append("waitCount").append("=").append("" + waitCount).append(",");
        builder.append("waitAndSuccess").append("=").append(waitAndSuccess).append(",");
        builder.append("liveTime").append("=").append(this.liveTime).append(",");
        builder.append("emsg").append("=").append(emsg).append(",");
        builder.append("rawStrategys").append("=").append(rawStrategies).append(",");
        builder.append("strategySuccess").append("=").append(strategySuccess).append(",");
        builder.append("strategyRetryTimes").append("=").append(strategyRetryTimes).append(",");
        builder.append("links").append("=").append(links);
        return builder.toString();
    }

    public void commit() {
        try {
            if(ALog.isPrintLog(Level.D)) {
                ALog.d("", null, "SessionRequestStatist", this);
            }
            // reset runs only if the submission succeeds. If it throws, the exception is printed
            // and the collected data is kept.
            StatisticUtil.commitEvent("AWCN_CONNECTS", 66001, "1.0.25", host, strategySuccess, toString());
            reset();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void commitPolicy(String type, String connectInfo, boolean success, int errType) {
        // These two error codes reset the timing state and skip reporting entirely.
        if(errType == -2613 || errType == -2601) {
            costStartTime = 0;
            retryTimes = 1;
            return;
        }
        try {
            long costTime = 0;
            // Without a recorded start, costTime is reported as 0.
            if(costStartTime > 0) {
                costTime = System.currentTimeMillis() - costStartTime;
            }
            final Map<String, String> params = new HashMap<>();
            params.put("costTime", String.valueOf(costTime));
            params.put("parallel", String.valueOf(success));
            params.put("retryTimes", String.valueOf(retryTimes));

            // Only the exact type AWCN_CONNECT_FAIL is reported as a failure, with errType as the
            // code. Any other type counts as a success, with retryTimes appended to connectInfo:
            // for example, a.b.c with 2 gives a.b.c2.
            if("AWCN_CONNECT_FAIL".equals(type)) {
                com.alibaba.mtl.appmonitor.Alarm.commitFail("networkPrefer", "policy", connectInfo, String
                        .valueOf(errType), null);
            } else {
                com.alibaba.mtl.appmonitor.Alarm.commitSuccess("networkPrefer", "policy", connectInfo
                        + retryTimes);
            }

            StatisticUtil.commitEvent(type, 66001, "1.0.25", connectInfo, null, params);

            if(ALog.isPrintLog(Level.D)) {
                ALog.d("commitOnePolicy" + type + params.toString(), seq, "host", connectInfo);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when reporting throws, so each call leaves the next attempt starting from
            // retryTimes 1 with no start time.
            costStartTime = 0;
            retryTimes = 1;
        }
    }
}
