/*
 * Performs one HTTP exchange on a worker thread. run opens the connection and applies the headers,
 * and for a POST it writes a form, raw-byte or multipart body through writeBody. It then reads the
 * status, headers and body and hands them to the handler. A start message is posted before
 * anything else and a finish message from the finally block. onRawResponse and onSuccess are
 * called directly on this thread, while failures are posted as messages.
 */
package com.uc.searchbox.baselib.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One request over HttpURLConnection. A status from 200 to 299 goes to onSuccess; any other status
 * or an I/O error goes to onFailure.
 */
class HttpRequest implements Runnable {
    /**
     * Applied to both the connect and the read timeout, in milliseconds, so each phase gets 20
     * seconds.
     */
    private static final int TIMEOUT = 20000;

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    /**
     * Only writeBody reads params, so for a GET they have no effect here.
     */
    private final RequestParams params;
    /**
     * A non-null body takes precedence over params in writeBody and is sent as raw bytes.
     */
    private final byte[] body;
    private final HttpResponseHandler handler;

    HttpRequest(String method, String url, Map<String, String> headers, RequestParams params, byte[] body,
                HttpResponseHandler handler) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.body = body;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Posted before the connection opens, so onStart is queued ahead of any progress, failure
        // or finish message.
        handler.sendStartMessage();
        // Declared outside the try so the catch can report whatever was read: status 0 and null
        // headers if the error came before getResponseCode.
        int status = 0;
        Header[] responseHeaders = null;
        byte[] responseBody = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // setDoOutput is set inside writeBody, so a GET never opens an output stream.
            if ("POST".equals(method)) {
                writeBody(conn);
            }
            // getResponseCode sends the request and blocks until the status line arrives or the
            // timeout hits.
            status = conn.getResponseCode();
            responseHeaders = readHeaders(conn);
            // From 400 up the body comes from the error stream, which may be null. For example, a
            // 404 page goes to the failure message and a 301 is read from getInputStream.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // getContentLength is -1 when the length is unknown, and that -1 reaches onProgress as
            // the total.
            responseBody = readBody(in, conn.getContentLength());
            // Called for every status that was read, before the success or failure branch.
            handler.onRawResponse(status, responseHeaders, responseBody);
            if (status >= 200 && status < 300) {
                handler.onSuccess(status, responseHeaders, responseBody);
            } else {
                // A non-2xx status becomes an IOException, for example "HTTP status 503", together
                // with the headers and body already read.
                handler.sendFailureMessage(status, responseHeaders, responseBody, new IOException("HTTP status " + status));
            }
        } catch (IOException e) {
            handler.sendFailureMessage(status, responseHeaders, responseBody, e);
        } finally {
            if (conn != null) {
                // The connection is released before the finish message is posted, on every path.
                conn.disconnect();
            }
            handler.sendFinishMessage();
        }
    }

    private void writeBody(HttpURLConnection conn) throws IOException {
        byte[] data = body;
        String boundary = null;
        // Multipart is chosen only when there is no raw body and params hold at least one file;
        // the text params then become form fields.
        if (data == null && params != null && !params.fileParams.isEmpty()) {
            boundary = UUID.randomUUID().toString();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        } else if (data == null) {
            // With null params this sends an empty form body of zero bytes.
            data = (params == null ? "" : params.toString()).getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        } else {
            conn.setRequestProperty("Content-Type", "application/octet-stream");
        }
        // Must be set before getOutputStream, or the connection will not accept a body.
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        try {
            if (boundary != null) {
                writeMultipart(out, boundary);
            } else {
                out.write(data);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Writes the text fields first, then the files, each part opened by "--" plus the boundary and
     * closed by CRLF, with a final "--boundary--" line.
     */
    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> entry : params.fileParams.entrySet()) {
            File file = entry.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // The file is streamed in 8192-byte chunks, so it is never held in memory whole.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    private Header[] readHeaders(HttpURLConnection conn) {
        List<Header> list = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection stores the status line under a null key; it is skipped so that
            // only real headers are kept. A header with several values yields one Header per
            // value.
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    list.add(new BasicHeader(entry.getKey(), value));
                }
            }
        }
        return list.toArray(new Header[list.size()]);
    }

    private byte[] readBody(InputStream in, int total) throws IOException {
        // A missing error stream gives a null body rather than an empty array.
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                // Reports the running total after each chunk, for example 8192 and then 16384 out
                // of total, posting one message per chunk.
                handler.sendProgressMessage(out.size(), total);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
