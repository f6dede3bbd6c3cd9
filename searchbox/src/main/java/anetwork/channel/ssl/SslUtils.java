/*
 * Declares an empty package-private class with no members or behaviour.
 */
package anetwork.channel.ssl;

class SslUtils
{
}
