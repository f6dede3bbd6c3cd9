/*
 * Runs one dynamic release against a local HTTP server. A POST answers with a release code built
 * from the osVersion the client sent and a one-bundle list; any GET answers with the bundle bytes.
 * The test points the processor at the server through the GatewayUrl preference, starts it, and
 * polls the UpdateBundles key for the product version until it holds bundle_weather&. A rollback
 * broadcast must then remove that key and set the release code to r0. Progress is visible only
 * through the preference, so await idles the main looper between checks.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

/**
 * A release that the repair service names is downloaded, handed to the receiver by broadcast and
 * replaced as a bundle, which is remembered for a rollback; a rollback forgets it again.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicReleaseTest {

    @Test
    public void releaseReplacesBundleAndRollbackForgetsIt() throws Exception {
        final String[] operation = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer.create binds the address, so the port is known before start and can be built
        // into the answer the handler returns.
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body;
                if ("POST".equals(exchange.getRequestMethod())) {
                    operation[0] = exchange.getRequestHeaders().getFirst("Operation-Type");
                    // Reads the whole request body and keeps only the digits of osVersion, so the
                    // release code becomes r followed by the SDK level, as checked after the run.
                    String os = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()
                            .replaceAll(".*\"osVersion\":\"(\\d+)\".*", "$1");
                    body = "{\"success\":true,\"releaseVersion\":\"r" + os + "\",\"bundleList\":[{\"fileName\":\"weather.apk\","
                            + "\"fileUrl\":\"" + base + "/weather.apk\"}]}";
                } else {
                    // Every GET, such as the download of weather.apk, gets the body bundle.
                    body = "bundle";
                }
                // body.length() equals the byte count here only because every body is ASCII.
                exchange.sendResponseHeaders(200, body.length());
                OutputStream out = exchange.getResponseBody();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences(DynamicReleaseProcessor.SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString("GatewayUrl", base + "/mgw.htm").commit();
        String key = "UpdateBundles" + LoggerFactory.getLogContext().getProductVersion();
        try {
            DynamicReleaseProcessor.getInstance(app).start(true);
            // The preference holds bundle_weather& once the bundle has been replaced.
            await(sp, key, "bundle_weather&");
        } finally {
            server.stop(0);
        }
        assertEquals("com.alipay.mobileappcommon.biz.rpc.repair.ClientRepairFacade.getClientRepairInfo", operation[0]);
        assertEquals("r" + android.os.Build.VERSION.SDK_INT, LoggerFactory.getLogContext().getReleaseCode());
        // The downloaded file must no longer be in the release directory once the bundle is in
        // place.
        assertFalse(new File(app.getDir(DynamicReleaseProcessor.SP_NAME, Context.MODE_PRIVATE), "bundle_weather.apk").exists());

        app.sendBroadcast(new android.content.Intent(".action.dynamicrelease.rollback").setPackage(app.getPackageName())
                .putExtra("releaseCode", "r0"));
        await(sp, key, null);
        assertEquals("r0", LoggerFactory.getLogContext().getReleaseCode());
    }

    private static void await(SharedPreferences sp, String key, String expected) throws InterruptedException {
        // String.valueOf turns a null expected value and a missing key both into null, so the loop
        // can also wait for a key to be removed. 100 rounds of 50 ms allow about five seconds.
        for (int i = 0; i < 100 && !String.valueOf(expected).equals(String.valueOf(sp.getString(key, null))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(expected, sp.getString(key, null));
    }
}
