package com.alibaba.wukong;

import android.app.Application;
import android.os.Looper;

import com.alibaba.wukong.auth.ALoginParam;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.IMEngine;
import com.selrovel.protocol.thread.TaskExecutor;
import com.selrovel.protocol.thread.TaskRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
        IMEngine.launch(RuntimeEnvironment.getApplication());
        AuthService.getInstance().logout();
        ALoginParam param = new ALoginParam();
        param.openId = 50001;
        param.nonce = "n";
        param.timestamp = 1L;
        param.signature = "forged";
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
        for (int i = 0; i < 400 && outcome == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            outcome = result.poll(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("11001", outcome);
        assertFalse(AuthService.getInstance().isLogin());
    }

    @Test
    public void aRepeatingTaskWithNoDelayIsNotQueuedAgainOnceStopped() throws Exception {
        final AtomicInteger enqueued = new AtomicInteger();
        TaskExecutor executor = new TaskExecutor() {
            @Override
            public void enqueue(Runnable r) {
                enqueued.incrementAndGet();
                super.enqueue(r);
            }
        };
        executor.schedule(new TaskRunner.Task("once") {
            @Override
            public void run() {
                stop();
            }
        });
        Thread.sleep(300);
        assertEquals(1, enqueued.get());
    }
}
