/*
 * Holds one instance of each plugin class listed in PluginRegistry, keyed by the same name. The
 * instances sit behind a lazily created singleton reached through PluginManagerHolder.
 */
package anet.channel.plugin;

import anet.channel.util.ALog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    private Map<String, Plugin> plugins = new ConcurrentHashMap<>();


    PluginManager() {
    }

    final void instantiatePlugins() {
        for(Map.Entry<String, Class<? extends Plugin>> e : PluginRegistry.pluginClasses.entrySet()) {
            try {
                // Uses the no-argument constructor. A class that fails is logged and skipped, so
                // getPlugin then returns null for its name.
                Plugin plugin = e.getValue().newInstance();
                plugins.put(e.getKey(), plugin);
            } catch(Exception ex) {
                ALog.e("instantiate plugin failed.", null, ex);
            }
        }
    }


    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException where the
     * result is assigned.
     */
    public <T extends Plugin> T getPlugin(String pluginName) {
        return (T)plugins.get(pluginName);
    }

    public static PluginManager getInstance() {
        return PluginManagerHolder.instance;
    }
}
