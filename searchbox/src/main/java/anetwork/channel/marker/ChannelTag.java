package anetwork.channel.marker;

/**
 * Declares no methods, so implementing it adds only a type, not behavior.
 */
public interface ChannelTag {
}
