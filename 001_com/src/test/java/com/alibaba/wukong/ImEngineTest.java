package com.alibaba.wukong;

import android.app.Application;
import android.os.Looper;

import com.alibaba.wukong.auth.ALoginParam;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.alibaba.wukong.idl.im.models.TextContentModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;
import com.selrovel.model.ErrorMessage;
import com.selrovel.protocol.FakeLwpServer;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        server = FakeLwpServer.shared();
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
        server.on("/r/IDLSend/send", new FakeLwpServer.Handler() {
            @Override
            public Response handle(Request request) throws IOException {
                try {
                    SendMessageModel sent = (SendMessageModel) CODEC.deserializeArray(request.payload(),
                            new Type[]{SendMessageModel.class})[0];
                    SendResultModel result = new SendResultModel();
                    result.messageId = 5000L + sent.content.textContent.text.length();
                    result.createdAt = System.currentTimeMillis();
                    Response response = Response.response(request, Constants.Status.OK).build();
                    response.payload(CODEC.serialize(result, true));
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

    @Before
    public void launch() {
        IMEngine.launch(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for a result, running what the engine posts to the main thread meanwhile.
     */
    static Object await(BlockingQueue<Object> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        Object value = null;
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            value = result.poll(50, TimeUnit.MILLISECONDS);
        }
        return value;
    }

    private static Object login(String signature) throws InterruptedException {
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
        return await(result);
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
    public void textIsSentToThePeerAndItsReplyArrives() throws Exception {
        login("sig");
        final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(4);
        IMEngine.getIMService(ConversationService.class).createConversation(into(result), null, null, null, 1, 2002L);
        Conversation conversation = (Conversation) await(result);
        assertEquals(2002, conversation.getPeerId());

        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello");
        message.sendTo(conversation, into(result));
        assertEquals(5005L, ((Message) await(result)).messageId());

        IMEngine.getIMService(MessageService.class).addMessageListener(new MessageListener() {
            @Override
            public void onAdded(List<Message> added, DataType dataType) {
                result.addAll(added);
            }

            @Override
            public void onChanged(List<Message> changed) {
            }

            @Override
            public void onRemoved(List<Message> removed) {
            }
        });
        BaseMessageModel reply = new BaseMessageModel();
        reply.messageId = 6001L;
        reply.conversationId = conversation.conversationId();
        reply.type = 1;
        reply.creatorType = Message.CreatorType.SELF.typeValue();
        reply.openIdEx = new OpenIdExModel();
        reply.openIdEx.openId = 2002L;
        reply.createdAt = System.currentTimeMillis();
        reply.content = new ContentModel();
        reply.content.contentType = MessageContent.MessageContentType.TEXT;
        reply.content.textContent = new TextContentModel();
        reply.content.textContent.text = "hi";
        Request push = Request.request("/s/msg", MessageID.newMid());
        push.set("dt", "p");
        push.payload(CODEC.serialize(reply, true));
        server.push(push);
        Message received = (Message) await(result);
        assertEquals(2002, received.senderId());
        assertEquals("hi", ((MessageContent.TextContent) received.messageContent()).text());
    }

    private static <T> Callback<T> into(final BlockingQueue<Object> result) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T value) {
                result.add(value);
            }

            @Override
            public void onException(String code, String reason) {
                result.add(code);
            }

            @Override
            public void onProgress(T value, int progress) {
            }
        };
    }

    @Test
    public void refusedLoginReportsTheServerCode() throws Exception {
        AuthService.getInstance().logout();
        assertEquals("101002", login("forged"));
        assertFalse(AuthService.getInstance().isLogin());
    }
}
