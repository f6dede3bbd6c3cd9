/*
 * Records one connection attempt of a RequestStatistic: the session's address and type, and its
 * start time. It also keeps msg, a dash-separated trail of elapsed times and events that toString
 * embeds in the statistic's report.
 */
package anet.channel.statistic;

import anet.channel.Session;
import anet.channel.entity.ConnType;

class LinkInfo {
    public String ip;
    public int port;
    public ConnType connType;
    public String msg;
    public Session session;

    final RequestStatistic statistic;
    public long startTime;

    public LinkInfo(RequestStatistic statistic, Session session) {
        this.statistic = statistic;
        this.msg = "";
        this.session = session;
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("link").append("=").append("{");
        builder.append("ip=" + ip).append(",");
        builder.append("port=" + port).append(",");
        builder.append("type=" + connType).append(",");
        builder.append("msg=" + msg).append("}");
        return builder.toString();
    }
}
