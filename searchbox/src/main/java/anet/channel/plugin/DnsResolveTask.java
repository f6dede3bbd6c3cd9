/*
 * Resolves one host name off the calling thread for LocalDnsPlugin and records the outcome in the
 * plugin's resolvedStrategies map. A valid address becomes an IP strategy, and an invalid one maps
 * to the plugin's emptyStrategy marker. A thrown exception leaves no entry, so a later lookup
 * resolves again. In every case the finally block wakes the threads waiting on the plugin's lock,
 * which ends the bounded wait in resolveLocally early.
 */
package anet.channel.plugin;

import android.os.AsyncTask;

import anet.channel.strategy.StrategyFactory;
import anet.channel.strategy.dispatch.IpValidator;
import anet.channel.util.ALog;
import anet.channel.util.ALog.Level;

import java.net.InetAddress;

class DnsResolveTask extends AsyncTask<Void, Void, Void> {
    final String hostName;
    final LocalDnsPlugin owner;

    DnsResolveTask(LocalDnsPlugin plugin, String host) {
        this.owner = plugin;
        this.hostName = host;
    }


    @Override protected Void doInBackground(Void... params) {
        try {
            InetAddress ip = InetAddress.getByName(hostName);
            String ipStr = ip.getHostAddress();
            if(IpValidator.isValidIp(ipStr)) {
                owner.resolvedStrategies.put(hostName, StrategyFactory.createIPStrategy(ipStr));
                if(ALog.isPrintLog(Level.D)) {
                    ALog.d("resolve ip by local dns", null, "host", hostName, "ip", ipStr);
                }
            } else {
                owner.resolvedStrategies.put(hostName, owner.emptyStrategy);
            }
        } catch(Exception e) {
            if(ALog.isPrintLog(Level.D)) {
                ALog.d("resolve ip by local dns failed", null, "host", hostName);
            }
        } finally {
            synchronized(owner.lock) {
                owner.lock.notifyAll();
            }
        }
        return null;
    }
}
