package com.selrovel.protocol;

import com.selrovel.protocol.connection.MessageCodec;
import com.selrovel.protocol.core.Message2;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An LWP access node on 127.0.0.1 for tests: answers each request with the handler of its url,
 * and can push requests to the connected clients.
 */
public class FakeLwpServer {

    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    private static FakeLwpServer shared;

    private final ServerSocket serverSocket;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    public final List<Request> received = new CopyOnWriteArrayList<Request>();
    public final List<Response> acks = new CopyOnWriteArrayList<Response>();

    public FakeLwpServer() throws IOException {
        serverSocket = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = serverSocket.accept();
                        clients.add(socket);
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                        reader.setDaemon(true);
                        reader.start();
                    }
                } catch (IOException ignored) {
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * The one node of this test run, named by the "lwp.server" setting: the client's connection
     * outlives a test class, so all of them talk to this node.
     */
    public static synchronized FakeLwpServer shared() throws IOException {
        if (shared == null) {
            shared = new FakeLwpServer();
            System.setProperty("lwp.server", shared.uri());
        }
        return shared;
    }

    public String uri() {
        return "tcp://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public void on(String url, Handler handler) {
        handlers.put(url, handler);
    }

    /**
     * Sends a request to every connected client; the ones gone are dropped.
     */
    public void push(Request request) {
        for (Socket socket : clients) {
            try {
                write(socket, request);
            } catch (IOException e) {
                clients.remove(socket);
            }
        }
    }

    private void serve(Socket socket) {
        MessageCodec codec = new MessageCodec(150, 1000, 1);
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        byte[] chunk = new byte[8192];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.put(chunk, 0, n);
                ((Buffer) buffer).flip();
                for (Message2 message : codec.decode(buffer)) {
                    if (message instanceof Request) {
                        Request request = (Request) message;
                        received.add(request);
                        Handler handler = handlers.get(request.url());
                        Response response = handler == null ? Response.response(request, 404)
                                : handler.handle(request);
                        if (response != null) {
                            write(socket, response);
                        }
                    } else {
                        acks.add((Response) message);
                    }
                }
                buffer.compact();
            }
        } catch (IOException ignored) {
        }
    }

    private static synchronized void write(Socket socket, Message2 message) throws IOException {
        ByteBuffer data = new MessageCodec(150, 1000, 1).encode(message);
        OutputStream out = socket.getOutputStream();
        out.write(data.array(), 0, data.limit());
        out.flush();
    }
}
