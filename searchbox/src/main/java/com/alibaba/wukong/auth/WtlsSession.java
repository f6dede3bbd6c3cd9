/*
 * Turns an lws byte stream into records and back. performHandshake builds the hello from the
 * encoded sni, the ua and any current ticket id. Incoming bytes go through decrypt, which buffers
 * partial records in pending, hands DATA payloads to the caller and other record types to the
 * callback. It also swaps in a new ticket on HELLO_DONE or REAUTH. The ticket is the state shared
 * by the handshake, getSessionKey and reading.
 */
package com.alibaba.wukong.auth;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * An lws session: a hello naming the server (sni) and the client (ua), answered by a ticket; then
 * data, heartbeat and control records. Stand-in: the records are framed, not encrypted.
 */
public class WtlsSession {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Stamped into every ticket built from an incoming HELLO_DONE or REAUTH record.
     */
    public int version = 1;
    private final String sni;
    private final byte[] encodedSni;
    private final String ua;
    private WtlsSessionTicket ticket;
    /**
     * Holds the bytes of a record that is not yet complete between calls to decrypt.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public WtlsSession(String sni, byte[] encodedSni, String ua, WtlsSessionTicket ticket) {
        this.sni = sni;
        this.encodedSni = encodedSni;
        this.ua = ua;
        this.ticket = ticket;
    }

    public void setTicket(WtlsSessionTicket ticket) {
        this.ticket = ticket;
    }

    public WtlsSessionTicket getTicket() {
        return ticket;
    }

    public byte[] getSessionKey() {
        return ticket == null ? null : ticket.getId();
    }

    /**
     * The hello: the sni, the ua and the id of the ticket offered, one per line.
     */
    public WtlsHandshakeResult performHandshake() {
        // With no ticket or no id, the third line is empty and the handshake result carries no
        // ticket.
        String ticketId = ticket == null || ticket.getId() == null ? "" : new String(ticket.getId(), UTF8);
        byte[] hello = (new String(encodedSni, UTF8) + "\n" + ua + "\n" + ticketId).getBytes(UTF8);
        return new WtlsHandshakeResult(hello, ticket != null && ticket.getId() != null ? ticket : null);
    }

    /**
     * Wraps outgoing data in one record.
     */
    public void decrypt(byte[] data, List<WtlsRecord> records) {
        records.add(new WtlsRecord(WtlsRecord.DATA, data));
    }

    /**
     * Reads the records that came in: data goes to out, the rest to the callback.
     */
    public void decrypt(ByteBuffer data, List<byte[]> out, WtlsCallback callback) {
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        pending.write(bytes, 0, bytes.length);
        // Parses the earlier leftover and the new bytes together, so a record split across reads
        // is rebuilt.
        ByteBuffer buffer = ByteBuffer.wrap(pending.toByteArray());
        while (buffer.remaining() >= WtlsCodec.HEADER) {
            int start = buffer.position();
            byte type = buffer.get();
            int length = buffer.getInt();
            // The header was read but the payload is incomplete. For example, with 12 bytes
            // buffered and a length of 10, only 7 remain, so the position goes back to the header
            // start and the whole record waits for more bytes.
            if (buffer.remaining() < length) {
                ((java.nio.Buffer) buffer).position(start);
                break;
            }
            byte[] payload = new byte[length];
            buffer.get(payload);
            switch (type) {
                case WtlsRecord.HELLO_DONE:
                    // The ticket is replaced before the callback runs, so getSessionKey already
                    // returns the new id inside the callback.
                    ticket = new WtlsSessionTicket(payload, version);
                    callback.onHandshakeDone();
                    break;
                case WtlsRecord.REAUTH:
                    ticket = new WtlsSessionTicket(payload, version);
                    callback.reAuth();
                    break;
                case WtlsRecord.DATA:
                    out.add(payload);
                    break;
                case WtlsRecord.PING:
                    callback.onPing();
                    break;
                case WtlsRecord.PONG:
                    callback.onPong();
                    break;
                case WtlsRecord.CONTROL:
                    callback.onControl(payload);
                    break;
                case WtlsRecord.REFRESH:
                    callback.refreshSession();
                    break;
                // Any other type, HELLO and FAILED included, is passed to onFailed with its
                // payload read as UTF-8 text.
                default:
                    callback.onFailed(new String(payload, UTF8));
                    break;
            }
        }
        // Whatever is left, from a partial header or payload, becomes the new content of pending.
        byte[] rest = new byte[buffer.remaining()];
        buffer.get(rest);
        pending.reset();
        pending.write(rest, 0, rest.length);
    }

    public WtlsRecord createHeartbeat() {
        return new WtlsRecord(WtlsRecord.PING, null);
    }

    public WtlsRecord createPong() {
        return new WtlsRecord(WtlsRecord.PONG, null);
    }

    @Override
    public String toString() {
        return "WtlsSession " + sni;
    }
}
