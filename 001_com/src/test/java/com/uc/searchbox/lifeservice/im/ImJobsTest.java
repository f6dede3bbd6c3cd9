package com.uc.searchbox.lifeservice.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.im.models.BaseConversationModel;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.alibaba.wukong.idl.im.models.TextContentModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;
import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.ConnectionState;
import com.selrovel.protocol.FakeLwpServer;
import com.selrovel.protocol.LwpManager;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.sun.net.httpserver.HttpExchange;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatImActivity;
import com.uc.searchbox.lifeservice.im.imkit.session.controller.SessionFragment;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SystemSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM jobs as the app runs them, under the manifest's Application, against an IM access node
 * and the open API on this machine: login through ImHelper, the message tab with its system chats,
 * one-to-one chat with its voice input and settings, and the new-message notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    static final Codec CODEC = CodecFactory.codecFor("p");
    static FakeLwpServer server;
    static final List<String> sent = new CopyOnWriteArrayList<String>();

    interface Answer {
        Object answer(Object[] args);
    }

    static void on(String url, final Type[] args, final Answer answer) {
        server.on(url, new FakeLwpServer.Handler() {
            @Override
            public Response handle(Request request) throws IOException {
                try {
                    Object value = answer.answer(CODEC.deserializeArray(request.payload(), args));
                    Response response = Response.response(request, Constants.Status.OK).build();
                    response.payload(CODEC.serialize(value, true));
                    return response;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = FakeLwpServer.shared();
        on("/r/OAuthI/alogin", new Type[]{AdvancedLoginModel.class}, args -> {
            AdvancedLoginModel login = (AdvancedLoginModel) args[0];
            OAuthModel model = new OAuthModel();
            model.accessToken = "token-" + login.openId;
            model.openId = login.openId;
            return model;
        });
        server.on("/reg", request -> Response.response(request, "token-1001".equals(request.header("token")) ? 200 : 401));
        on("/r/IDLConversation/listNewest", new Type[]{Integer.class}, args -> {
            ConversationModel model = new ConversationModel();
            model.baseConversation = new BaseConversationModel();
            model.baseConversation.conversationId = "1001:2004";
            model.baseConversation.type = 1;
            model.baseConversation.status = 1;
            model.baseConversation.notificationOff = 0;
            MessageModel last = new MessageModel();
            last.baseMessage = text(7001L, "1001:2004", 2004L, "see you at nine");
            model.lastMessages = Collections.singletonList(last);
            return Collections.singletonList(model);
        });
        on("/r/IDLConversation/setTop", new Type[]{String.class, Boolean.class},
                args -> (Boolean) args[1] ? System.currentTimeMillis() : 0L);
        on("/r/IDLSend/send", new Type[]{SendMessageModel.class}, args -> {
            sent.add(((SendMessageModel) args[0]).content.attachments.get(0).extension.get("content"));
            SendResultModel result = new SendResultModel();
            result.messageId = 8000L + sent.size();
            result.createdAt = System.currentTimeMillis();
            return result;
        });
    }

    static BaseMessageModel text(long id, String cid, long from, String text) {
        BaseMessageModel message = new BaseMessageModel();
        message.messageId = id;
        message.conversationId = cid;
        message.type = 1;
        message.creatorType = Message.CreatorType.SELF.typeValue();
        message.openIdEx = new OpenIdExModel();
        message.openIdEx.openId = from;
        message.createdAt = System.currentTimeMillis();
        message.content = new ContentModel();
        message.content.contentType = MessageContent.MessageContentType.TEXT;
        message.content.textContent = new TextContentModel();
        message.content.textContent.text = text;
        return message;
    }

    @Before
    public void login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        O2oServer.login(app, 1001, false);
        LifeServiceApp.preload(app);
        // The IM stack outlives a test class: drop its login and connection (to another class's
        // node, or failed with its retry alarm gone with that class's Application), then connect anew.
        // The logout closes an authed connection later, on the LWP thread: a login sent before that
        // can be taken by the closing connection and lost, so wait for the close.
        final ConnectionManager connection = LwpManager.getInstance().getConnection();
        AuthService.getInstance().logout();
        O2oServer.await(() -> connection.getConnectionState() != ConnectionState.AUTHED);
        connection.startConnections();
        ImHelper.loginIm(app, 1001, "n", 1L, "sig");
        O2oServer.await(() -> ImHelper.isLogin() && ImHelper.getLatestAuthInfo() != null);
        assertEquals("token-1001", ImHelper.getLatestAuthInfo().getAccessToken());
    }

    /**
     * The open API's system chats: one subscription and its message list.
     */
    static class SystemChats extends O2oServer {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String data = path.endsWith("/sub/sys/list")
                    ? "{\"total\":1,\"list\":[{\"subId\":77,\"subTitle\":\"Service news\",\"msgNum\":1,"
                    + "\"lastMsg\":{\"msgId\":1,\"subId\":\"77\",\"msgType\":1,\"msgContent\":\"welcome aboard\"}}]}"
                    : path.endsWith("/msg/list") && exchange.getRequestURI().getQuery().contains("subId=77")
                    ? "{\"total\":1,\"list\":[{\"msgId\":2,\"subId\":\"77\",\"msgType\":1,"
                    + "\"msgContent\":\"your order shipped\",\"createTime\":1}]}" : null;
            if (data == null) {
                super.handle(exchange);
                return;
            }
            byte[] bytes = ("{\"errorCode\":0,\"data\":" + data + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }
    }

    @Test
    public void messageTabShowsConversationsAndSystemChats() throws Exception {
        O2oServer http = new SystemChats();
        http.start();
        O2oServer.login(RuntimeEnvironment.getApplication(), 1001, false);
        try {
            final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SessionFragment()).commitNow();
            O2oServer.await(() -> O2oServer.texts(activity.getWindow().getDecorView())
                    .containsAll(Arrays.asList("see you at nine", "Service news", "welcome aboard")));

            ListView list = (ListView) activity.findViewById(LifeServiceViewIds.session_list);
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof SystemSession) {
                    list.performItemClick(list, i, i);
                }
            }
            final FragmentActivity chat = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            O2oServer.await(() -> O2oServer.texts(chat.getWindow().getDecorView()).contains("your order shipped"));
        } finally {
            http.stop();
        }
    }

    @Test
    public void chatSendsTextThatShowsAndReachesTheServer() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImHelper.openChat(home, 2002, "Peer", null);
        O2oServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = shadowOf(home).getNextStartedActivity();
        final ChatImActivity activity = Robolectric.buildActivity(ChatImActivity.class, chat).setup().get();
        O2oServer.await(() -> activity.findViewById(R.id.btn_send) != null);
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("on my way");
        activity.findViewById(R.id.btn_send).performClick();
        O2oServer.await(() -> sent.contains("on my way")
                && O2oServer.texts(activity.getWindow().getDecorView()).contains("on my way"));

        // Voice: the press records through the doraemon AUDIO artifact; a release at once is too short to send.
        activity.findViewById(R.id.img_voice_input_icon).performClick();
        View voice = activity.findViewById(R.id.img_voice_input);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        O2oServer.await(() -> "录音太短".equals(ShadowToast.getTextOfLatestToast()));

        // Chat settings: pinning the chat reaches the server and the conversation.
        activity.findViewById(LifeServiceViewIds.iv_account_manage).performClick();
        FragmentActivity settings = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View top = settings.findViewById(LifeServiceViewIds.s_set_top);
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1000, 1, 0));
        O2oServer.await(() -> ((Session) chat.getSerializableExtra("session_conversation")).getConversation().getTop() > 0);
    }

    @Test
    public void peerMessageRaisesTheNotification() throws Exception {
        final List<Conversation> created = new CopyOnWriteArrayList<Conversation>();
        ImHelper.createConversationWithCallback(null, new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                created.add(conversation);
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation conversation, int progress) {
            }
        }, 2003);
        O2oServer.await(() -> !created.isEmpty());
        Request push = Request.request("/s/msg", MessageID.newMid());
        push.set("dt", "p");
        push.payload(CODEC.serialize(text(9001L, "1001:2003", 2003L, "are you free"), true));
        server.push(push);
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        O2oServer.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
    }
}
