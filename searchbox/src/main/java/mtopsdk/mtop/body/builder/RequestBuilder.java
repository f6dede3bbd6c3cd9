package mtopsdk.mtop.body.builder;

import anetwork.channel.n;

import java.util.Map;

import mtopsdk.mtop.MtopProxy;

/**
 * Implementations turn an mtop proxy and its headers into a network request.
 */
public interface RequestBuilder {
	/**
	 * build mtop request
	 * @param mtopProxy mtop request proxy
	 * @param headers request headers
	 * @return network request
	 */
	public n buildRequest(MtopProxy mtopProxy, Map<String, String> headers);
}
