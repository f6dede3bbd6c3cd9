/*
 * Tests parts of the IM stack: a login whose signature the server refuses, the task executor with
 * a task that stops itself, delivery of a long text to a peer who was signed out, the restart
 * value of the receive service, and encoding one request twice through a codec. The login and chat
 * tests talk to the access node the test run starts and idle the main looper while they wait, the
 * chat test through the helpers in ImJobsTest. The executor, service and codec tests use no
 * server.
 */
package com.alibaba.wukong;

import android.app.Application;
import android.app.Service;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wukong.auth.ALoginParam;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.android.ReceiveService;
import com.selrovel.protocol.connection.MessageCodec;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.thread.TaskExecutor;
import com.selrovel.protocol.thread.TaskRunner;
import com.uc.searchbox.MainActivity;
import com.uc.searchbox.base.SearchApplication;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.ImJobsTest;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatFragment;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatImActivity;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatMessageAdapter;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.uc.searchbox.card.CardFeedJobTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM engine against the stand-in IM access node that the test run starts ("lwp.server").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImEngineTest {

    @Test
    public void aLoginWithAForgedSignatureIsRefusedWithTheServersCode() throws Exception {
        // The engine is launched and any session left by another test is ended, so the login below
        // starts signed out.
        IMEngine.launch(RuntimeEnvironment.getApplication());
        AuthService.getInstance().logout();
        ALoginParam param = new ALoginParam();
        param.openId = 50001;
        param.nonce = "n";
        param.timestamp = 1L;
        param.signature = "forged";
        // A one-slot queue receives either the AuthInfo or the error code, whichever callback
        // runs, and the loop below takes it.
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
        Object outcome = null;
        // Up to 400 rounds of idling the main looper and waiting 50 ms, so about 20 seconds before
        // the outcome is left null.
        for (int i = 0; i < 400 && outcome == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            outcome = result.poll(50, TimeUnit.MILLISECONDS);
        }
        // The refusal arrives as the callback's code string, and the service must still report no
        // login.
        assertEquals("11001", outcome);
        assertFalse(AuthService.getInstance().isLogin());
    }

    @Test
    public void aRepeatingTaskWithNoDelayIsNotQueuedAgainOnceStopped() throws Exception {
        final AtomicInteger enqueued = new AtomicInteger();
        // Counts every call to enqueue, including any the executor makes by itself after the
        // first.
        TaskExecutor executor = new TaskExecutor() {
            @Override
            public void enqueue(Runnable r) {
                enqueued.incrementAndGet();
                super.enqueue(r);
            }
        };
        // The task calls stop on its first run. After 300 ms, the only enqueue must still be the
        // one made by schedule.
        executor.schedule(new TaskRunner.Task("once") {
            @Override
            public void run() {
                stop();
            }
        });
        Thread.sleep(300);
        assertEquals(1, enqueued.get());
    }

    /**
     * A text of 4000 characters, some 12 KB, is more than the connection's first read buffer
     * holds: it comes to the peer in the batch of missed messages when the peer signs in.
     */
    @Test
    @Config(application = SearchApplication.class)
    public void aLongTextSentWhileThePeerWasSignedOutReachesItWhenItSignsIn() throws Exception {
        // Signs out any account left by an earlier test so that the sign-ins below start from no
        // session.
        if (ImHelper.isLogin()) {
            ImJobsTest.signOut();
        }
        String peer = ImJobsTest.newAccount();
        // The peer signs in once so it exists and has an id, then signs out so the text arrives
        // while it is away.
        long peerId = ImJobsTest.signIn(peer);
        ImJobsTest.signOut();
        ImJobsTest.signIn(ImJobsTest.newAccount());
        ActivityController<ChatImActivity> chat = ImJobsTest.openChat(peerId);
        StringBuilder text = new StringBuilder();
        // Each appended phrase has 8 characters, so 500 appends give exactly 4000; at 3 UTF-8
        // bytes each, that is 12000 bytes.
        while (text.length() < 4000) {
            text.append("一条很长的消息。");
        }
        final String sent = text.toString();
        ((EditText) chat.get().findViewById(R.id.et_sendmessage)).setText(sent);
        chat.get().findViewById(R.id.btn_send).performClick();
        final ChatMessageAdapter messages = ((ChatFragment) chat.get().getSupportFragmentManager()
                .findFragmentByTag("ChatFragment")).getMessageAdapter();
        // Waits until the only message in the chat is marked SENT, so the text has gone out before
        // the sender signs out.
        ImJobsTest.await(() -> messages.getCount() == 1
                && ((ChatMessage) messages.getItem(0)).getMessage().status() == Message.MessageStatus.SENT);
        chat.pause().stop().destroy();
        ImJobsTest.signOut();

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ImJobsTest.signIn(peer);
        // After the peer signs in, the texts gathered from the whole home window must come to
        // include the full sent text.
        home.get().findViewById(com.uc.searchbox.R.id.right_btn).performClick();
        final View tab = home.get().getWindow().getDecorView();
        ImJobsTest.await(() -> texts(tab).contains(sent));
        // The card list keeps its views for the next home screen until this one is destroyed.
        home.pause().stop().destroy();
    }

    /** Killed with its process, the sticky service is started again with no intent. */
    @Test
    public void theReceiveServiceStartedAgainWithoutAnIntentStaysSticky() {
        ReceiveService service = Robolectric.buildService(ReceiveService.class).get();
        // START_STICKY is expected even with a null intent, which is how a restarted sticky
        // service is called.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
    }

    /**
     * A request whose connection broke before its answer is encoded again for the next one; its
     * payload of 2 KB, zipped on the wire, must still read back as sent.
     */
    @Test
    public void aLargeRequestSentAgainAfterABrokenConnectionReadsBackAsSent() throws Exception {
        // A payload of 2048 identical bytes.
        byte[] payload = new byte[2048];
        Arrays.fill(payload, (byte) 'a');
        Request request = Request.request("/r/IDLSend/send", MessageID.newMid());
        request.payload(payload);
        // Encoding must leave the request intact for another encode: the first output is
        // discarded, and only the second is decoded and compared.
        MessageCodec codec = new MessageCodec(150, 1000, 1);
        codec.encode(request);
        List<com.selrovel.protocol.core.Message> again = codec.decode(codec.encode(request));
        assertArrayEquals(payload, again.get(0).payload());
    }
}
