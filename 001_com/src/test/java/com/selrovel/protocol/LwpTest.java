package com.selrovel.protocol;

import android.app.Application;

import com.selrovel.codec.Codec;
import com.selrovel.codec.CodecFactory;
import com.selrovel.model.ErrorMessage;
import com.selrovel.model.MessageMarker;
import com.selrovel.msgpack.rpc.AbstractRpcHandler;
import com.selrovel.msgpack.rpc.RequestHandler;
import com.selrovel.msgpack.rpc.RpcClientFactory;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LwpTest {

    public interface EchoService extends MessageMarker {
        void say(String text, RequestHandler<String> handler);
    }

    static FakeLwpServer server;
    static final Codec CODEC = CodecFactory.codecFor("p");

    @BeforeClass
    public static void startServer() throws Exception {
        server = FakeLwpServer.shared();
        server.on("/reg", new FakeLwpServer.Handler() {
            @Override
            public Response handle(Request request) {
                int status = "t1".equals(request.header("token")) ? 200 : 401;
                return Response.response(request, status);
            }
        });
        server.on("/r/Echo/say", new FakeLwpServer.Handler() {
            @Override
            public Response handle(Request request) throws java.io.IOException {
                try {
                    String text = (String) CODEC.deserializeArray(request.payload(), new Type[]{String.class})[0];
                    if (text.isEmpty()) {
                        Response error = Response.response(request, Constants.Status.INTERNAL_SERVER_ERROR).build();
                        error.payload(CODEC.serialize(new ErrorMessage("E1", "empty"), true));
                        return error;
                    }
                    Response response = Response.response(request, Constants.Status.OK).build();
                    response.payload(CODEC.serialize(text.toUpperCase(), true));
                    return response;
                } catch (Exception e) {
                    throw new java.io.IOException(e);
                }
            }
        });
    }

    private static void connect() {
        LWP.initializeWithoutService(RuntimeEnvironment.getApplication(), new Extension() {
            @Override
            public URI fixedServerURI() {
                return URI.create(server.uri());
            }

            @Override
            public String vhost() {
                return "WK";
            }

            @Override
            public void tokenRequired() {
            }

            @Override
            public void tokenInvalid() {
            }

            @Override
            public void tokenAuthResult(AuthResult authResult) {
            }
        });
        LWP.authenticate("t1", null);
    }

    private static AbstractRpcHandler<String> into(final BlockingQueue<Object> results) {
        return new AbstractRpcHandler<String>() {
            @Override
            public void onSuccess(String response) {
                results.add(response);
            }

            @Override
            public void caught(ErrorMessage error, Throwable e) {
                results.add(error != null ? error : e);
            }
        };
    }

    @Test
    public void rpcIsAnsweredAfterTheConnectionAuthenticates() throws Exception {
        connect();
        BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(2);
        RpcClientFactory.get(EchoService.class).say("hi", into(results));
        assertEquals("HI", results.poll(20, TimeUnit.SECONDS));
        List<Request> seen = server.received;
        int echo = seen.size() - 1;
        assertEquals("/r/Echo/say", seen.get(echo).url());
        boolean authenticatedFirst = false;
        for (Request request : seen.subList(0, echo)) {
            authenticatedFirst |= "/reg".equals(request.url());
        }
        assertTrue(authenticatedFirst);

        RpcClientFactory.get(EchoService.class).say("", into(results));
        Object error = results.poll(20, TimeUnit.SECONDS);
        assertTrue(error instanceof ErrorMessage);
        assertEquals("E1", ((ErrorMessage) error).code);
    }

    @Test
    public void pushReachesItsHandlerAndIsAcked() throws Exception {
        connect();
        final BlockingQueue<String> pushed = new ArrayBlockingQueue<String>(1);
        new ServiceHandler<String>("hello", String.class) {
            @Override
            public void onReceived(String value, ReplyChannel replyChannel) {
                pushed.add(value);
                replyChannel.success();
            }
        };
        BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
        RpcClientFactory.get(EchoService.class).say("up", into(results));
        assertEquals("UP", results.poll(20, TimeUnit.SECONDS));

        Request push = Request.request("/s/hello", MessageID.newMid());
        push.set("dt", "p");
        push.payload(CODEC.serialize("world", true));
        server.push(push);
        assertEquals("world", pushed.poll(20, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 20000;
        Response ack = null;
        while (ack == null && System.currentTimeMillis() < end) {
            for (Response r : server.acks) {
                if (push.getMessageID().getId().equals(r.getMessageID().getId())) {
                    ack = r;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(ack);
        assertEquals(Constants.Status.OK, ack.status());
    }
}
