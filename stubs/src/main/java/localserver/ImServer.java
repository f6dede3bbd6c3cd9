// Stand-in for the IM access node that the app's IM client reaches over its long connection
// ("lwp.server", tcp://127.0.0.1:40000). It speaks the client's wire protocol itself: text frames
// (a start line, "name:value" headers, a blank line, "len" bytes of payload, gzipped when marked
// "zip:true") and msgpack RPC payloads "/r/<Interface>/<method>". It signs in the accounts of the
// open API (checking the signature that user/info handed out), keeps conversations, messages,
// read marks and aliases in memory, and pushes each new message ("/s/msg") to the other members
// that are connected; the messages an account missed while none of its connections took pushes
// come in one "/s/reconn" batch when it signs in again. Media (images, voice) arrive in fragments
// ("/up/pre", "/up/frag", "/up/ci") and are kept as files of the open API, whose URL the commit
// answers.
package localserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

final class ImServer {
    private static final Object VOID = new Object();

    /** An RPC method: answers with a value, VOID for none, or throws ImError. */
    interface Rpc {
        Object call(Link link, List<Object> args) throws Exception;
    }

    static final class ImError extends Exception {
        final int status;
        final String code;

        ImError(int status, String code, String reason) {
            super(reason);
            this.status = status;
            this.code = code;
        }
    }

    /** One client connection, signed in as an IM account once its "/reg" succeeds. */
    final class Link {
        final Socket socket;
        volatile long openId;
        /** Whether it takes pushes: a client's extra connections register with "subscribe:false". */
        volatile boolean subscribed;

        Link(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String startLine, Map<String, String> headers, byte[] payload) throws IOException {
            StringBuilder head = new StringBuilder(startLine).append('\n');
            for (Map.Entry<String, String> header : headers.entrySet()) {
                head.append(header.getKey()).append(':').append(header.getValue()).append('\n');
            }
            if (payload != null && payload.length > 0) {
                head.append("len:").append(payload.length).append('\n');
            }
            head.append('\n');
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (payload != null) {
                out.write(payload);
            }
            out.flush();
        }
    }

    /** A conversation: its members, the state each member keeps of it, and its messages. */
    static final class Conversation {
        String cid;
        int type;
        String title;
        String icon;
        long createAt;
        final List<Long> members = new ArrayList<Long>();
        final Map<Long, long[]> states = new ConcurrentHashMap<Long, long[]>();
        final List<Map<Object, Object>> messages = new CopyOnWriteArrayList<Map<Object, Object>>();
        final Map<Long, Set<Long>> readBy = new ConcurrentHashMap<Long, Set<Long>>();

        /** top time, notification off, unread count, hidden, cleared before. */
        long[] state(long openId) {
            long[] state = states.get(openId);
            if (state == null) {
                state = new long[5];
                states.put(openId, state);
            }
            return state;
        }
    }

    private static final int TOP = 0;
    private static final int MUTED = 1;
    private static final int UNREAD = 2;
    private static final int HIDDEN = 3;
    private static final int CLEARED = 4;

    private final Store store = Store.INSTANCE;
    private final String imageBase;
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<String, Long>();
    private final Map<String, Long> refreshTokens = new ConcurrentHashMap<String, Long>();
    private final List<Link> links = new CopyOnWriteArrayList<Link>();
    private final ConcurrentHashMap<String, Conversation> conversations = new ConcurrentHashMap<String, Conversation>();
    /** Aliases an account gave others: owner, then the other's open id to the alias. */
    private final Map<Long, Map<Long, String>> aliases = new ConcurrentHashMap<Long, Map<Long, String>>();
    private final Map<String, Rpc> rpcs = new HashMap<String, Rpc>();
    /** Messages that accounts missed while offline: open id to the message models. */
    private final Map<Long, List<Object>> missed = new ConcurrentHashMap<Long, List<Object>>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    /** Uploads under way: task id to the fragments received, by index. */
    private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<String, Map<Integer, byte[]>>();
    private static final int FRAGMENT = 64 * 1024;

    ImServer(String imageBase) {
        this.imageBase = imageBase;
        authRpcs();
        conversationRpcs();
        messageRpcs();
        userRpcs();
    }

    /** Listens on the port (0: a free one) and returns the port taken. */
    int start(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Link link = new Link(server.accept());
                        links.add(link);
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(link);
                            }
                        }, "im-link");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    private void serve(Link link) {
        try {
            InputStream in = new BufferedInputStream(link.socket.getInputStream());
            String startLine;
            while ((startLine = readLine(in)) != null) {
                Map<String, String> headers = new LinkedHashMap<String, String>();
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    headers.put(line.substring(0, colon), line.substring(colon + 1));
                }
                byte[] payload = new byte[headers.containsKey("len") ? Integer.parseInt(headers.get("len").trim()) : 0];
                for (int read = 0; read < payload.length; ) {
                    int count = in.read(payload, read, payload.length - read);
                    if (count < 0) {
                        return;
                    }
                    read += count;
                }
                if ("true".equals(headers.get("zip"))) {
                    payload = HttpCall.readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(payload)));
                }
                if (startLine.startsWith("LWP ")) {
                    handle(link, startLine.substring(4).trim(), headers, payload);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            links.remove(link);
            try {
                link.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return null;
            }
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private void handle(Link link, String url, Map<String, String> headers, byte[] payload) throws IOException {
        Map<String, String> answer = new LinkedHashMap<String, String>();
        if (headers.containsKey("mid")) {
            answer.put("mid", headers.get("mid"));
        }
        if ("/reg".equals(url)) {
            Long openId = accessTokens.get(String.valueOf(headers.get("token")));
            if (openId != null) {
                link.openId = openId;
                link.subscribed = !"false".equals(headers.get("subscribe"));
                answer.put("reg-uid", String.valueOf(openId));
            }
            link.send(openId != null ? "200" : "401", answer, null);
            List<Object> offline = openId != null && link.subscribed ? missed.remove(openId) : null;
            if (offline != null) {
                push(link, "/s/reconn", MsgPack.bean(1, offline));
            }
            return;
        }
        if ("/!".equals(url) || "/reg/init".equals(url)) {
            link.send("200", answer, null);
            return;
        }
        Rpc rpc = rpcs.get(url);
        if (rpc == null && !url.startsWith("/up/")) {
            link.send("404", answer, null);
            return;
        }
        if (!url.startsWith("/r/OAuthI/") && link.openId == 0) {
            link.send("401", answer, null);
            return;
        }
        if (rpc == null) {
            upload(link, url, headers, payload, answer);
            return;
        }
        answer.put("dt", "p");
        try {
            Object result = rpc.call(link, MsgPack.unpackAll(payload));
            if (!"/r/Typing/send".equals(url)) {
                link.send("200", answer, result == VOID ? null : MsgPack.pack(result));
            }
        } catch (ImError e) {
            link.send(String.valueOf(e.status), answer, MsgPack.pack(MsgPack.bean(1, e.code, 2, e.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
            link.send("500", answer, MsgPack.pack(MsgPack.bean(1, "500", 2, String.valueOf(e))));
        }
    }

    /**
     * A media upload step; the "up-req" header is "task;index;type" and then "name=value" pairs
     * (crc32, fext). Prepare opens a task, a fragment is kept at its index (the commit may carry
     * the last one), and the commit joins them, checks the checksum and stores the file.
     */
    private void upload(Link link, String url, Map<String, String> headers, byte[] payload,
                        Map<String, String> answer) throws IOException {
        String[] head = String.valueOf(headers.get("up-req")).split(";");
        String id = head[0];
        if ("/up/pre".equals(url)) {
            id = Long.toHexString(ids.incrementAndGet());
            uploads.put(id, new ConcurrentSkipListMap<Integer, byte[]>());
            answer.put("up-resp", "id=" + id + ";idx=0;frag=" + FRAGMENT);
            link.send("200", answer, null);
            return;
        }
        Map<Integer, byte[]> parts = "/up/abt".equals(url) ? uploads.remove(id) : uploads.get(id);
        int index = head.length > 1 ? Integer.parseInt(head[1].trim()) : -1;
        if (parts == null) {
            link.send("404", answer, null);
            return;
        }
        if (index >= 0 && payload.length > 0) {
            parts.put(index, payload);
        }
        if (!"/up/ci".equals(url)) {
            answer.put("up-resp", "id=" + id + ";idx=" + (index + 1));
            link.send("200", answer, null);
            return;
        }
        Map<String, String> pairs = new HashMap<String, String>();
        for (String pair : head) {
            if (pair.indexOf('=') > 0) {
                pairs.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (byte[] part : parts.values()) {
            file.write(part);
        }
        CRC32 crc = new CRC32();
        crc.update(file.toByteArray());
        if (!String.valueOf(crc.getValue()).equals(pairs.get("crc32"))) {
            link.send("400", answer, "reason=checksum".getBytes(StandardCharsets.UTF_8));
            return;
        }
        uploads.remove(id);
        String name = id + "." + (pairs.containsKey("fext") ? pairs.get("fext") : "bin");
        OpenApi.files.put(name, file.toByteArray());
        String fileUrl = imageBase + "/files/" + name;
        answer.put("up-resp", "id=" + id + ";url1=" + fileUrl + ";url2=" + fileUrl);
        link.send("200", answer, null);
    }

    private static Object arg(List<Object> args, int index) {
        return index < args.size() ? args.get(index) : null;
    }

    private static long longArg(List<Object> args, int index, long fallback) {
        Object value = arg(args, index);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    // ---- sign-in ----

    private void authRpcs() {
        rpcs.put("/r/OAuthI/alogin", (link, args) -> {
            Object login = arg(args, 0);
            long openId = MsgPack.longField(login, 3, 0);
            String nonce = MsgPack.field(login, 4);
            long timestamp = MsgPack.longField(login, 5, 0);
            Store.User user = store.userByOpenId(openId);
            if (user == null || nonce == null
                    || !Store.imSignature(openId, nonce, timestamp).equals(MsgPack.field(login, 6))) {
                throw new ImError(400, "11001", "登录签名无效");
            }
            return oauth(openId);
        });
        rpcs.put("/r/OAuthI/refreshToken", (link, args) -> {
            Long openId = refreshTokens.remove(String.valueOf(MsgPack.<Object>field(arg(args, 0), 1)));
            if (openId == null) {
                throw new ImError(400, "11002", "refresh token 无效");
            }
            return oauth(openId);
        });
        rpcs.put("/r/OAuthI/kick", (link, args) -> VOID);
        rpcs.put("/r/Sync/getState", (link, args) -> {
            long seq = 0;
            for (Conversation conversation : of(link.openId)) {
                seq += conversation.messages.size();
            }
            return MsgPack.bean(1, seq, 2, seq, 3, System.currentTimeMillis(), 4, seq);
        });
        rpcs.put("/r/Sync/getDiff", (link, args) -> MsgPack.bean(1, MsgPack.longField(arg(args, 0), 2, 0),
                2, MsgPack.longField(arg(args, 0), 2, 0), 3, System.currentTimeMillis(), 5, false, 6, new ArrayList<Object>()));
        rpcs.put("/r/Sync/ackDiff", (link, args) -> VOID);
        rpcs.put("/r/CloudSettingI/updateCloudSettings", (link, args) -> System.currentTimeMillis());
        rpcs.put("/r/Typing/send", (link, args) -> VOID);
        rpcs.put("/r/ColdBootI/sendColdBootNotice", (link, args) -> VOID);
        rpcs.put("/r/ClientLogI/alarm", (link, args) -> VOID);
        rpcs.put("/r/LwpLog/stat", (link, args) -> VOID);
        rpcs.put("/r/LwpLog/fileInfo", (link, args) -> VOID);
    }

    private Map<Object, Object> oauth(long openId) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, openId);
        refreshTokens.put(refresh, openId);
        return MsgPack.bean(1, access, 2, refresh, 3, 7L * 86400, 5, openId);
    }

    // ---- conversations ----

    private void conversationRpcs() {
        rpcs.put("/r/IDLConversation/listNewest", (link, args) -> list(link.openId, Long.MAX_VALUE, (int) longArg(args, 0, 20)));
        rpcs.put("/r/IDLConversation/listConversations", (link, args) ->
                list(link.openId, longArg(args, 0, Long.MAX_VALUE), (int) longArg(args, 1, 20)));
        rpcs.put("/r/IDLConversation/getById", (link, args) -> model(member(link, arg(args, 0)), link.openId));
        rpcs.put("/r/IDLConversation/getByIdUnlimited", rpcs.get("/r/IDLConversation/getById"));
        rpcs.put("/r/IDLConversation/getByIds", (link, args) -> {
            List<Object> models = new ArrayList<Object>();
            for (Object cid : (List<?>) arg(args, 0)) {
                Conversation conversation = find(String.valueOf(cid), link.openId);
                if (conversation != null) {
                    models.add(model(conversation, link.openId));
                }
            }
            return models;
        });
        rpcs.put("/r/IDLConversation/create", (link, args) -> {
            Object create = arg(args, 0);
            Conversation conversation = new Conversation();
            conversation.cid = "g" + ids.incrementAndGet();
            conversation.type = 2;
            conversation.title = MsgPack.field(create, 2);
            conversation.icon = MsgPack.field(create, 3);
            conversation.createAt = System.currentTimeMillis();
            conversation.members.add(link.openId);
            List<?> openIds = MsgPack.field(create, 1);
            for (Object openId : openIds != null ? openIds : Collections.emptyList()) {
                if (((Number) openId).longValue() != link.openId) {
                    conversation.members.add(((Number) openId).longValue());
                }
            }
            conversations.put(conversation.cid, conversation);
            if (arg(args, 1) != null) {
                post(link.openId, conversation, arg(args, 1));
            }
            return conversation.cid;
        });
        rpcs.put("/r/IDLConversation/setTop", (link, args) -> {
            long top = Boolean.TRUE.equals(arg(args, 1)) ? System.currentTimeMillis() : 0;
            member(link, arg(args, 0)).state(link.openId)[TOP] = top;
            return top;
        });
        rpcs.put("/r/IDLConversation/updateNotificationOff", (link, args) -> {
            member(link, arg(args, 0)).state(link.openId)[MUTED] = longArg(args, 1, 0);
            return VOID;
        });
        rpcs.put("/r/IDLConversation/clearUnreadPoint", (link, args) -> {
            member(link, arg(args, 0)).state(link.openId)[UNREAD] = 0;
            return VOID;
        });
        rpcs.put("/r/IDLConversation/clear", (link, args) -> {
            long[] state = member(link, arg(args, 0)).state(link.openId);
            state[CLEARED] = ids.incrementAndGet();
            state[UNREAD] = 0;
            return VOID;
        });
        rpcs.put("/r/IDLConversation/hideAndClear", (link, args) -> {
            long[] state = member(link, arg(args, 0)).state(link.openId);
            state[CLEARED] = ids.incrementAndGet();
            state[UNREAD] = 0;
            state[HIDDEN] = 1;
            return VOID;
        });
        rpcs.put("/r/IDLConversation/hides", (link, args) -> {
            for (Object cid : (List<?>) arg(args, 0)) {
                member(link, cid).state(link.openId)[HIDDEN] = 1;
            }
            return VOID;
        });
        rpcs.put("/r/IDLConversation/updateTitle", (link, args) -> {
            member(link, arg(args, 0)).title = (String) arg(args, 1);
            return VOID;
        });
        rpcs.put("/r/IDLConversation/updateIcon", (link, args) -> {
            member(link, arg(args, 0)).icon = (String) arg(args, 1);
            return VOID;
        });
    }

    private List<Conversation> of(long openId) {
        List<Conversation> mine = new ArrayList<Conversation>();
        for (Conversation conversation : conversations.values()) {
            if (conversation.members.contains(openId)) {
                mine.add(conversation);
            }
        }
        return mine;
    }

    /** The conversation of the id, made at once for a single chat "a:b" that its member names. */
    private Conversation find(String cid, long openId) {
        Conversation conversation = conversations.get(cid);
        String[] ids = cid.split(":");
        if (conversation == null && ids.length == 2) {
            try {
                long a = Long.parseLong(ids[0]);
                long b = Long.parseLong(ids[1]);
                if ((a == openId || b == openId) && a != b && store.userByOpenId(a) != null && store.userByOpenId(b) != null) {
                    conversation = new Conversation();
                    conversation.cid = cid;
                    conversation.type = 1;
                    conversation.createAt = System.currentTimeMillis();
                    conversation.members.addAll(Arrays.asList(a, b));
                    Conversation known = conversations.putIfAbsent(cid, conversation);
                    conversation = known != null ? known : conversation;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return conversation != null && conversation.members.contains(openId) ? conversation : null;
    }

    private Conversation member(Link link, Object cid) throws ImError {
        Conversation conversation = cid == null ? null : find(String.valueOf(cid), link.openId);
        if (conversation == null) {
            throw new ImError(400, "12002", "会话不存在");
        }
        return conversation;
    }

    private List<Object> list(final long openId, long before, int count) {
        List<Conversation> shown = new ArrayList<Conversation>();
        for (Conversation conversation : of(openId)) {
            if (conversation.state(openId)[HIDDEN] == 0 && lastTime(conversation) < before) {
                shown.add(conversation);
            }
        }
        Collections.sort(shown, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                int top = Long.compare(b.state(openId)[TOP], a.state(openId)[TOP]);
                return top != 0 ? top : Long.compare(lastTime(b), lastTime(a));
            }
        });
        List<Object> models = new ArrayList<Object>();
        for (Conversation conversation : shown.subList(0, Math.min(Math.max(count, 0), shown.size()))) {
            models.add(model(conversation, openId));
        }
        return models;
    }

    private static long lastTime(Conversation conversation) {
        int size = conversation.messages.size();
        return size == 0 ? conversation.createAt : MsgPack.longField(conversation.messages.get(size - 1), 6, 0);
    }

    private Map<Object, Object> model(Conversation conversation, long openId) {
        long[] state = conversation.state(openId);
        String title = conversation.title;
        String icon = conversation.icon;
        if (conversation.type == 1) {
            for (long member : conversation.members) {
                if (member != openId) {
                    Store.User peer = store.userByOpenId(member);
                    title = alias(openId, member, peer.nickName);
                    icon = avatar(peer);
                }
            }
        }
        List<Object> last = new ArrayList<Object>();
        List<Map<Object, Object>> visible = visible(conversation, openId);
        if (!visible.isEmpty()) {
            last.add(messageModel(conversation, visible.get(visible.size() - 1), openId));
        }
        Map<Object, Object> base = MsgPack.bean(1, conversation.cid, 2, conversation.type, 3, conversation.members.size(),
                4, title, 5, icon, 7, conversation.createAt, 9, (int) state[MUTED], 11, state[TOP], 12, 1,
                15, conversation.members.get(0), 18, (int) state[UNREAD]);
        return MsgPack.bean(1, base, 2, last);
    }

    // ---- messages ----

    private void messageRpcs() {
        rpcs.put("/r/IDLSend/send", (link, args) -> {
            Object send = arg(args, 0);
            String cid = MsgPack.field(send, 2);
            Conversation conversation = cid == null ? null : find(cid, link.openId);
            if (conversation == null) {
                throw new ImError(400, "12002", "会话不存在");
            }
            Map<Object, Object> message = post(link.openId, conversation, send);
            int others = conversation.members.size() - 1;
            return MsgPack.bean(1, message.get(1), 2, message.get(6), 3, MsgPack.bean(1, others, 2, others + 1));
        });
        rpcs.put("/r/IDLMessage/listMessages", (link, args) -> {
            Conversation conversation = member(link, arg(args, 0));
            boolean newer = Boolean.TRUE.equals(arg(args, 1));
            long anchor = longArg(args, 2, newer ? 0 : Long.MAX_VALUE);
            int count = (int) longArg(args, 3, 20);
            List<Map<Object, Object>> visible = visible(conversation, link.openId);
            List<Object> page = new ArrayList<Object>();
            for (int i = 0; i < visible.size(); i++) {
                Map<Object, Object> message = visible.get(newer ? i : visible.size() - 1 - i);
                long time = MsgPack.longField(message, 6, 0);
                if (page.size() < count && (newer ? time > anchor : time < anchor)) {
                    page.add(newer ? page.size() : 0, messageModel(conversation, message, link.openId));
                }
            }
            return page;
        });
        rpcs.put("/r/IDLMessage/getMessageById", (link, args) -> {
            long mid = longArg(args, 0, -1);
            for (Conversation conversation : of(link.openId)) {
                for (Map<Object, Object> message : conversation.messages) {
                    if (MsgPack.longField(message, 1, 0) == mid) {
                        return messageModel(conversation, message, link.openId);
                    }
                }
            }
            throw new ImError(400, "13001", "消息不存在");
        });
        rpcs.put("/r/IDLMessage/recallMessage", (link, args) -> {
            long mid = longArg(args, 0, -1);
            for (Conversation conversation : of(link.openId)) {
                for (Map<Object, Object> message : conversation.messages) {
                    if (MsgPack.longField(message, 1, 0) == mid && MsgPack.longField(MsgPack.field(message, 5), 1, 0) == link.openId) {
                        message.put(8, 1);
                        return VOID;
                    }
                }
            }
            throw new ImError(400, "13001", "消息不存在");
        });
        rpcs.put("/r/IDLMessage/removes", (link, args) -> VOID);
        rpcs.put("/r/IDLMessageStatus/updateToRead", (link, args) -> {
            Set<Object> read = new HashSet<Object>();
            for (Object mid : (List<?>) arg(args, 0)) {
                read.add(((Number) mid).longValue());
            }
            for (Conversation conversation : of(link.openId)) {
                for (Map<Object, Object> message : conversation.messages) {
                    Long mid = (Long) message.get(1);
                    if (read.contains(mid) && readers(conversation, mid).add(link.openId)) {
                        long[] state = conversation.state(link.openId);
                        state[UNREAD] = Math.max(0, state[UNREAD] - 1);
                    }
                }
            }
            return VOID;
        });
    }

    /** Stores a message that an account sends, and pushes it to the other members online. */
    private Map<Object, Object> post(long sender, Conversation conversation, Object send) throws IOException {
        Map<Object, Object> message = MsgPack.bean(1, ids.incrementAndGet(), 2, conversation.cid,
                3, MsgPack.field(send, 3), 4, MsgPack.field(send, 4), 5, MsgPack.bean(1, sender, 2, store.userByOpenId(sender).version()),
                6, System.currentTimeMillis(), 7, MsgPack.field(send, 5), 8, 0, 9, MsgPack.field(send, 6),
                10, MsgPack.field(send, 7));
        conversation.messages.add(message);
        for (long member : conversation.members) {
            long[] state = conversation.state(member);
            state[HIDDEN] = 0;
            if (member != sender) {
                state[UNREAD]++;
            }
        }
        for (long member : conversation.members) {
            boolean online = false;
            for (Link link : links) {
                if (member != sender && link.openId == member && link.subscribed) {
                    online |= push(link, "/s/msg", message);
                }
            }
            if (member != sender && !online) {
                missed.computeIfAbsent(member, key -> new CopyOnWriteArrayList<Object>())
                        .add(messageModel(conversation, message, member));
            }
        }
        return message;
    }

    /** Sends a push to a client connection; false if the connection is gone. */
    private boolean push(Link link, String url, Object payload) {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("mid", Long.toHexString(ids.incrementAndGet()) + " 0");
        headers.put("dt", "p");
        try {
            link.send("LWP " + url, headers, MsgPack.pack(payload));
            return true;
        } catch (IOException e) {
            links.remove(link);
            return false;
        }
    }

    private List<Map<Object, Object>> visible(Conversation conversation, long openId) {
        long cleared = conversation.state(openId)[CLEARED];
        List<Map<Object, Object>> visible = new ArrayList<Map<Object, Object>>();
        for (Map<Object, Object> message : conversation.messages) {
            if (MsgPack.longField(message, 1, 0) > cleared) {
                visible.add(message);
            }
        }
        return visible;
    }

    private Set<Long> readers(Conversation conversation, Long mid) {
        Set<Long> readers = conversation.readBy.get(mid);
        if (readers == null) {
            readers = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
            conversation.readBy.put(mid, readers);
        }
        return readers;
    }

    private Map<Object, Object> messageModel(Conversation conversation, Map<Object, Object> message, long openId) {
        Long mid = (Long) message.get(1);
        long sender = MsgPack.longField(MsgPack.field(message, 5), 1, 0);
        int readers = readers(conversation, mid).size();
        int others = conversation.members.size() - 1;
        boolean read = sender == openId || readers(conversation, mid).contains(openId);
        return MsgPack.bean(1, message, 2, MsgPack.bean(1, read ? 2 : 1),
                3, sender == openId ? MsgPack.bean(1, others - readers, 2, others + 1) : null);
    }

    // ---- users ----

    private void userRpcs() {
        rpcs.put("/r/UserI/getUserProfileByOpenId", (link, args) -> profile(link.openId, longArg(args, 0, -1)));
        rpcs.put("/r/UserI/getUserProfilesByOpenIds", (link, args) -> {
            List<Object> profiles = new ArrayList<Object>();
            for (Object openId : (List<?>) arg(args, 0)) {
                if (store.userByOpenId(((Number) openId).longValue()) != null) {
                    profiles.add(profile(link.openId, ((Number) openId).longValue()));
                }
            }
            return profiles;
        });
        rpcs.put("/r/UserI/updateUserProfile", (link, args) -> {
            String nick = MsgPack.field(arg(args, 0), 2);
            if (nick != null && !nick.isEmpty()) {
                store.userByOpenId(link.openId).nickName = nick;
            }
            return VOID;
        });
        rpcs.put("/r/AliasI/queryAll", (link, args) -> {
            List<Object> all = new ArrayList<Object>();
            for (Map.Entry<Long, String> alias : aliasesOf(link.openId).entrySet()) {
                all.add(MsgPack.bean(1, alias.getKey(), 2, alias.getValue()));
            }
            return all;
        });
        rpcs.put("/r/AliasI/getAliasModel", (link, args) -> {
            long openId = longArg(args, 0, -1);
            return MsgPack.bean(1, openId, 2, aliasesOf(link.openId).get(openId));
        });
        Rpc update = (link, args) -> {
            Object alias = arg(args, args.size() - 1);
            long openId = MsgPack.longField(alias, 1, -1);
            if (store.userByOpenId(openId) == null) {
                throw new ImError(400, "14001", "用户不存在");
            }
            String name = MsgPack.field(alias, 2);
            if (name == null || name.isEmpty()) {
                aliasesOf(link.openId).remove(openId);
            } else {
                aliasesOf(link.openId).put(openId, name);
            }
            return MsgPack.bean(1, openId, 2, name);
        };
        rpcs.put("/r/AliasI/update", update);
        rpcs.put("/r/AliasI/updateData", update);
    }

    private Map<Long, String> aliasesOf(long owner) {
        Map<Long, String> mine = aliases.get(owner);
        if (mine == null) {
            mine = new ConcurrentHashMap<Long, String>();
            aliases.put(owner, mine);
        }
        return mine;
    }

    private String alias(long owner, long openId, String fallback) {
        String alias = aliasesOf(owner).get(openId);
        return alias != null ? alias : fallback;
    }

    private Map<Object, Object> profile(long viewer, long openId) throws ImError {
        Store.User user = store.userByOpenId(openId);
        if (user == null) {
            throw new ImError(400, "14001", "用户不存在");
        }
        return MsgPack.bean(1, openId, 2, user.nickName, 5, avatar(user), 6, aliasesOf(viewer).get(openId),
                11, true, 12, user.version());
    }

    private String avatar(Store.User user) {
        return user.headImg != null ? user.headImg : imageBase + "/img/user" + user.uid + ".png";
    }
}
