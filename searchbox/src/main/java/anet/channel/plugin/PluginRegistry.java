/*
 * Names each plugin class that PluginManager instantiates; a plugin missing here never gets an
 * instance.
 */
package anet.channel.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginRegistry {
    static final Map<String, Class<? extends Plugin>> pluginClasses = new HashMap<>();

    static {
        pluginClasses.put("Failover", FailOverPlugin.class);
        pluginClasses.put("LocalDns", LocalDnsPlugin.class);
    }
}
