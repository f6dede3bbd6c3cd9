/*
 * Holds the single SslCallbackFactory, created when this class is initialised.
 */
package anetwork.channel.ssl;

class SslFactoryHolder {
	 static SslCallbackFactory instance = new SslCallbackFactory();
}
