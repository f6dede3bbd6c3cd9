/*
 * Holds the single DefaultPublicKeyManager, created when this holder class is first loaded.
 */
package anetwork.channel.ssl;

class DefaultPublicKeyHolder {
    static DefaultPublicKeyManager INSTANCE = new DefaultPublicKeyManager();
}
