/*
 * Converts Message objects to and from LWP frames held in ByteBuffers. encode writes the headers
 * and a generated len line, zips large payloads, and records the header and body sizes as
 * attributes. decode calls decodeOne repeatedly; decodeOne reads lines through readLine and
 * returns null for an incomplete frame, so decode can rewind and wait for more bytes. maxHeaders
 * and maxLineLength bound a frame, and going past either throws IllegalStateException.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Message;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Frames of the LWP wire format: a start line ("LWP url" for a request, the status for a
 * response), "name:value" header lines, an empty line, then "len" bytes of payload. Payloads of
 * zipKb KB or more are sent gzipped, marked "zip:true".
 */
public class MessageCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String REQUEST_PREFIX = "LWP ";

    private final int maxHeaders;
    private final int maxLineLength;
    private final int zipKb;

    public MessageCodec(int maxHeaders, int maxLineLength, int zipKb) {
        this.maxHeaders = maxHeaders;
        this.maxLineLength = maxLineLength;
        this.zipKb = zipKb;
    }

    public ByteBuffer encode(Message message) throws IOException {
        // Writes the id, as "id count", into the mid header so that it goes out with the other
        // header lines.
        if (message.getMessageID() != null) {
            message.set("mid", message.getMessageID().toString());
        }
        byte[] payload = message.payload();
        // A message sent again still carries the mark of its first send, and is zipped again.
        if (payload != null && (message.contains("zip") || Config.compressEnabled && payload.length >= zipKb * 1024)) {
            // For example, with zipKb 4 and compression enabled, a 5000-byte payload (4096 or
            // more) is zipped, but a 3000-byte one is zipped only if it already has a zip header.
            payload = IOUtils.zip(payload);
            // The len written below is the zipped size, and this header tells decodeOne to unzip.
            message.set("zip", "true");
        }
        StringBuilder head = new StringBuilder();
        if (message instanceof Request) {
            head.append(REQUEST_PREFIX).append(((Request) message).url());
        } else {
            head.append(message.startLine());
        }
        head.append('\n');
        // Headers are written in the message's insertion order, one line per value, so a repeated
        // header gives several lines. A stored len is skipped because the real length is appended
        // after the loop.
        for (Object entry : message.getHeaders().entrySet()) {
            Map.Entry<String, List<String>> header = (Map.Entry<String, List<String>>) entry;
            if ("len".equals(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                head.append(header.getKey()).append(':').append(value).append('\n');
            }
        }
        int length = payload == null ? 0 : payload.length;
        // A null or empty payload writes no len line, and decodeOne reads that back as length 0.
        if (length > 0) {
            head.append("len:").append(length).append('\n');
        }
        head.append('\n');
        byte[] headBytes = head.toString().getBytes(UTF8);
        // Both sizes are in bytes after zipping and UTF-8 encoding. The header size includes the
        // start line and the closing blank line.
        message.attr(Attributes.SIZE_OF_HEADER).set(headBytes.length);
        message.attr(Attributes.SIZE_OF_BODY).set(length);
        // The buffer is sized exactly to head plus payload, and the flip below sets position 0 and
        // limit to the written size, so it is ready to be read.
        ByteBuffer buffer = ByteBuffer.allocate(headBytes.length + length);
        buffer.put(headBytes);
        if (length > 0) {
            buffer.put(payload);
        }
        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * Reads every whole message in the buffer; the bytes of a message not yet whole stay in it.
     */
    public List<Message> decode(ByteBuffer buffer) {
        List<Message> messages = new ArrayList<Message>();
        while (buffer.hasRemaining()) {
            int start = buffer.position();
            Message message = decodeOne(buffer);
            // Null means the frame is incomplete, so position goes back to where the frame began,
            // and a later decode retries it once more bytes have been appended.
            if (message == null) {
                ((Buffer) buffer).position(start);
                break;
            }
            messages.add(message);
        }
        return messages;
    }

    private Message decodeOne(ByteBuffer buffer) {
        int start = buffer.position();
        String startLine = readLine(buffer);
        if (startLine == null) {
            return null;
        }
        List<String[]> headers = new ArrayList<String[]>();
        String line;
        // The header block ends at the first empty line; the loop also stops when readLine returns
        // null because the buffer ran out first.
        while ((line = readLine(buffer)) != null && line.length() > 0) {
            // With maxHeaders 3, a fourth header line throws instead of returning null, so decode
            // does not rewind on it.
            if (headers.size() >= maxHeaders) {
                throw new IllegalStateException("too many headers");
            }
            // The line is split at the first colon only, so values may contain colons; names and
            // values are not trimmed.
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new IllegalStateException("bad header " + line);
            }
            headers.add(new String[]{line.substring(0, colon), line.substring(colon + 1)});
        }
        // The blank line has not arrived yet, so the frame is incomplete.
        if (line == null) {
            return null;
        }
        int length = 0;
        boolean zipped = false;
        // If len or zip appears more than once, the last one wins. zip counts only when its value
        // is exactly "true". A non-numeric len throws NumberFormatException.
        for (String[] header : headers) {
            if ("len".equals(header[0])) {
                length = Integer.parseInt(header[1].trim());
            } else if ("zip".equals(header[0])) {
                zipped = "true".equals(header[1]);
            }
        }
        // The body may still be arriving: with len 100 and 60 bytes left, this returns null and
        // decode rewinds.
        if (buffer.remaining() < length) {
            return null;
        }
        // This is measured before the body is read, so it covers the start line, the headers and
        // the blank line.
        int headerSize = buffer.position() - start;
        Message message;
        // A start line without the LWP prefix is read as a numeric status, and Integer.valueOf
        // throws NumberFormatException when it is not a number.
        if (startLine.startsWith(REQUEST_PREFIX)) {
            message = new Request(startLine.substring(REQUEST_PREFIX.length()));
        } else {
            message = new Response(Integer.valueOf(startLine.trim()));
        }
        for (String[] header : headers) {
            // len and zip only describe the framing and are not kept, since the payload stored
            // below is already unzipped.
            if (!"len".equals(header[0]) && !"zip".equals(header[0])) {
                message.header(header[0], header[1]);
            }
        }
        if (length > 0) {
            byte[] payload = new byte[length];
            buffer.get(payload);
            try {
                message.payload(zipped ? IOUtils.unzip(payload) : payload);
            } catch (IOException e) {
                throw new IllegalStateException("bad zip payload", e);
            }
        }
        // The body size is the length on the wire, before unzipping.
        message.attr(Attributes.SIZE_OF_HEADER).set(headerSize);
        message.attr(Attributes.SIZE_OF_BODY).set(length);
        return message;
    }

    /**
     * The next line without its '\n', or null when the buffer holds no whole line.
     */
    private String readLine(ByteBuffer buffer) {
        // The limit counts bytes: a line of exactly maxLineLength bytes followed by '\n' passes,
        // and one more byte throws. A null return has already consumed the rest of the buffer,
        // which decode undoes.
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (buffer.hasRemaining()) {
            byte b = buffer.get();
            if (b == '\n') {
                return new String(line.toByteArray(), UTF8);
            }
            if (line.size() >= maxLineLength) {
                throw new IllegalStateException("line too long");
            }
            line.write(b);
        }
        return null;
    }
}
