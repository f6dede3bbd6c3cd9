/*
 * Declares an empty package-private class with no fields or methods.
 */
package anet.channel.plugin;

class PluginStub {
}
