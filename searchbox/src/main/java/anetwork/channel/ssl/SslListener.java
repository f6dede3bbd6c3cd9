/*
 * Interface with no methods, so implementing it adds no behavior.
 */
package anetwork.channel.ssl;

public interface SslListener {
}
