/*
 * Creates the PluginManager and its plugins once, on the first getInstance call.
 */
package anet.channel.plugin;

class PluginManagerHolder {
    static PluginManager instance = new PluginManager();
    static {
        instance.instantiatePlugins();
    }
}
