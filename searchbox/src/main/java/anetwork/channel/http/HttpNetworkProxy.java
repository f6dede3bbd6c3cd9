/*
 * Creates a NetworkProxy of the HTTP instance type for the given Android context.
 */
package anetwork.channel.http;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkProxy;

public class HttpNetworkProxy extends NetworkProxy {
    public HttpNetworkProxy(Context context) {
        super(context, NetworkProxy.NetworkInstanceType.HTTP);
    }
}
