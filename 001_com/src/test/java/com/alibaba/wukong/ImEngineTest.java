package com.alibaba.wukong;

import android.app.Application;

import com.alibaba.wukong.auth.ALoginParam;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.im.IMEngine;
import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;
import com.selrovel.model.ErrorMessage;
import com.selrovel.protocol.FakeLwpServer;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The IM engine against an IM access node on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImEngineTest {

    static FakeLwpServer server;
    static final Codec CODEC = CodecFactory.codecFor("p");

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FakeLwpServer();
        System.setProperty("lwp.server", server.uri());
        server.on("/r/OAuthI/alogin", new FakeLwpServer.Handler() {
            @Override
            public Response handle(Request request) throws IOException {
                try {
                    AdvancedLoginModel login = (AdvancedLoginModel) CODEC.deserializeArray(request.payload(),
                            new Type[]{AdvancedLoginModel.class})[0];
                    if (!"sig".equals(login.signature)) {
                        Response error = Response.response(request, Constants.Status.INTERNAL_SERVER_ERROR).build();
                        error.payload(CODEC.serialize(new ErrorMessage("101002", "bad signature"), true));
                        return error;
                    }
                    OAuthModel model = new OAuthModel();
                    model.accessToken = "token-" + login.openId;
                    model.openId = login.openId;
                    Response response = Response.response(request, Constants.Status.OK).build();
                    response.payload(CODEC.serialize(model, true));
                    return response;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        server.on("/reg", new FakeLwpServer.Handler() {
            @Override
            public Response handle(Request request) {
                return Response.response(request, "token-1001".equals(request.header("token")) ? 200 : 401);
            }
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
        System.clearProperty("lwp.server");
    }

    private static Object login(String signature) throws InterruptedException {
        IMEngine.launch(RuntimeEnvironment.getApplication());
        ALoginParam param = new ALoginParam();
        param.openId = 1001;
        param.nonce = "n";
        param.timestamp = 1L;
        param.signature = signature;
        final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
        AuthService.getInstance().login(param, new Callback<AuthInfo>() {
            @Override
            public void onSuccess(AuthInfo info) {
                result.add(info);
            }

            @Override
            public void onException(String code, String reason) {
                result.add(code);
            }

            @Override
            public void onProgress(AuthInfo info, int progress) {
            }
        });
        return result.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void signedLoginAuthenticatesTheConnection() throws Exception {
        AuthInfo info = (AuthInfo) login("sig");
        assertEquals("token-1001", info.getAccessToken());
        assertEquals(1001, AuthService.getInstance().getOpenId());
        assertTrue(AuthService.getInstance().isLogin());
        long end = System.currentTimeMillis() + 20000;
        boolean authenticated = false;
        while (!authenticated && System.currentTimeMillis() < end) {
            for (Request request : server.received) {
                authenticated |= "/reg".equals(request.url()) && "token-1001".equals(request.header("token"));
            }
            Thread.sleep(50);
        }
        assertTrue(authenticated);
    }

    @Test
    public void refusedLoginReportsTheServerCode() throws Exception {
        AuthService.getInstance().logout();
        assertEquals("101002", login("forged"));
        assertFalse(AuthService.getInstance().isLogin());
    }
}
