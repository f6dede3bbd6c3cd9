package com.uc.searchbox.camera.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uc.searchbox.R;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * A photographed question is cropped, uploaded to the question search, and its answers are shown
 * as a page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoQuestionJobTest {
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new QuestionHost());
        server.start();
        AppPrefs.setApiHost(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void croppedPhotoGetsItsAnswers() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Bundle args = new Bundle();
        args.putString("image.path", Uri.fromFile(photo).toString());
        Intent intent = CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), args, ImageEditFragment.class);
        Activity edit = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        edit.findViewById(R.id.camera_edit_btn_done).performClick();

        Intent started = shadowOf(edit).getNextStartedActivity();
        assertTrue(edit.isFinishing());
        Activity result = Robolectric.buildActivity(TitleBarFragmentActivity.class, started).setup().get();
        WebView page = (WebView) result.findViewById(R.id.image_search_content_webview);
        long end = System.currentTimeMillis() + 10000;
        while (page.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("x+1=3"));
    }

    /**
     * Answers an upload that carries a file with one question; anything else has no result.
     */
    static class QuestionHost implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[8192];
            int total = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                total += n;
            }
            String body = "{\"status\":1,\"msg\":\"none\"}";
            if (exchange.getRequestURI().getPath().endsWith("utility/xuebashare") && total > 1000) {
                body = "{\"status\":0,\"data\":[{\"stemHtml\":\"x+1=3\",\"answer\":\"x=2\"}]}";
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
