/*
 * Per-session counters for one host and port, filled in by SpdyStatistics while the session is
 * tracked.
 */
package anetwork.channel.statist;

class SessionInfo {
	public String host;
	public String port;

	public long keepaliveSeconds;
	public long reusedCounter;
	public long requestCount;
	public long totalSendSize;
	public long totalRecvSize;

	public SessionInfo(String host, String port) {
		this.host = host;
		this.port = port;
	}
}
