package com.ali.user.mobile.rpc.http;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP calls of the login pages. getCheckCodeString fetches the check-code image at the
 * given address into the cache and answers the file's path, or null when it cannot be had.
 */
public class UrlHttpRpc {
    public static final String getCheckCodeString = "getCheckCode";

    public Object invoke(String operation, String url, Map<String, String> params) {
        if (!getCheckCodeString.equals(operation)) {
            return null;
        }
        File file = new File(DataProviderFactory.getApplicationContext().getCacheDir(), "aliuser_checkcode");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
}
