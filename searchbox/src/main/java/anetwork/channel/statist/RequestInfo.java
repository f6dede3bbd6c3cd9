/*
 * Derives address and API fields from a NetworkRequest's URL: authority, host, port, path and, for
 * gateway requests, the API name and version that getApiKey joins with
 * StringUtils.concatStr2LowerCase. Every field starts as an empty string, so a request with no URL
 * yields an object whose fields are all empty.
 */
package anetwork.channel.statist;

import java.net.URL;

import anetwork.channel.entity.NetworkRequest;
import mtopsdk.common.util.StringUtils;

class RequestInfo {
    public String ip_port = "";
    public String ip = "";
    public String port = "";
    public String path = "";
    public String apiName = "";
    public String version = "";

    public String getApiKey() {
        return StringUtils.concatStr2LowerCase(apiName, version);
    }

    public static RequestInfo fromRequest(NetworkRequest request) {
        RequestInfo req = new RequestInfo();
        URL url = request.getUrl();
        if (url != null) {
            req.ip_port = url.getAuthority();
            req.ip = url.getHost();
            if (url.getPort() > 0) {
                req.port = String.valueOf(url.getPort());
            } else {
                // getPort() is -1 when the URL has no explicit port, so the scheme's default port
                // is recorded, or "80" when the scheme has none.
                int defaultPort = url.getDefaultPort();
                req.port = defaultPort > 0 ? String.valueOf(defaultPort) : "80";
            }
            req.path = url.getPath();

            // MTOP gateway paths look like /gw/<apiName>/<version>/
            String ua = request.getUserAgent();
            if (ua != null && ua.contains("MTOPSDK") && req.path.contains("/gw/")) {
                String[] array = req.path.split("/");
                // Splitting "/gw/api.name/1.0/" gives ["", "gw", "api.name", "1.0"], so index 2 is
                // the API name and index 3 the version. Shorter paths leave both fields empty.
                if (array.length >= 4) {
                    req.apiName = array[2];
                    req.version = array[3];
                }
            }
        }
        return req;
    }
}
