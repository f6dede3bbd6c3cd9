/*
 * Stand-in for the mobile framework's RPC client (com.alipay.mobile.common.rpc), which no registry
 * serves: a facade call is posted as JSON (its argument) to the gateway url with the operation in
 * the "Operation-Type" header, and the JSON answer is read into the method's return type.
 */
package com.alipay.mobile.common.rpc;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

public class RpcFactory {

    public interface Config {
        String getUrl();
    }

    private final Config config;
    private Context context;

    public RpcFactory(Config config) {
        this.config = config;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T> T getBgRpcProxy(final Class<T> facade) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[] {facade}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Gson gson = new Gson();
                HttpURLConnection connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Operation-Type", facade.getName() + "." + method.getName());
                OutputStream out = connection.getOutputStream();
                out.write(gson.toJson(args == null ? null : args[0]).getBytes("UTF-8"));
                out.close();
                InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
                try {
                    return gson.fromJson(in, method.getGenericReturnType());
                } finally {
                    in.close();
                    connection.disconnect();
                }
            }
        });
    }
}
