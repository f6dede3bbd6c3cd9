// Part of the stand-in servers for the app's remote hosts (see LocalServers): the msgpack form
// that the IM client's RPC payloads use (raw bytes for strings, no str8/bin types, 0xc1 for a
// date), and the protocol beans as maps of field number to value.
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * pack writes one value tree as bytes, and unpackAll reads a run of values back. bean, field and
 * longField build and query maps keyed by field number. On reading, every integer comes back as a
 * Long and every float as a Double. A raw value is a String only when its bytes are valid UTF-8.
 * The msgpack spec reads the bin, ext and str8 heads (0xc4 to 0xc9, 0xd4 to 0xd9), but here they
 * throw an IOException.
 */
final class MsgPack {
    private MsgPack() {
    }

    /** A bean: pairs of field number and value; null values are left out. */
    static Map<Object, Object> bean(Object... fields) {
        Map<Object, Object> bean = new LinkedHashMap<Object, Object>();
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                bean.put(fields[i], fields[i + 1]);
            }
        }
        return bean;
    }

    /** The value of a field of a decoded bean, or null. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object bean, int number) {
        if (!(bean instanceof Map)) {
            return null;
        }
        for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) bean).entrySet()) {
            if (entry.getKey() instanceof Number && ((Number) entry.getKey()).intValue() == number) {
                return (T) entry.getValue();
            }
        }
        return null;
    }

    static long longField(Object bean, int number, long fallback) {
        Object value = field(bean, number);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    static byte[] pack(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(new DataOutputStream(bytes), value);
        return bytes.toByteArray();
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0xc0);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? 0xc3 : 0xc2);
        } else if (value instanceof Double || value instanceof Float) {
            out.writeByte(0xcb);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            writeLong(out, ((Number) value).longValue());
        } else if (value instanceof String || value instanceof byte[]) {
            byte[] raw = value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
            writeHead(out, raw.length, 0xa0, 32, 0xda, 0xdb);
            out.write(raw);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            writeHead(out, list.size(), 0x90, 16, 0xdc, 0xdd);
            for (Object item : list) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            writeHead(out, map.size(), 0x80, 16, 0xde, 0xdf);
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            throw new IOException("can't pack " + value.getClass());
        }
    }

    private static void writeHead(DataOutputStream out, int size, int fix, int fixLimit, int head16, int head32) throws IOException {
        if (size < fixLimit) {
            out.writeByte(fix | size);
        } else if (size < 65536) {
            out.writeByte(head16);
            out.writeShort(size);
        } else {
            out.writeByte(head32);
            out.writeInt(size);
        }
    }

    private static void writeLong(DataOutputStream out, long value) throws IOException {
        if (value >= 0 && value < 128) {
            out.writeByte((int) value);
        } else if (value < 0 && value >= -32) {
            out.writeByte((int) value & 0xff);
        } else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            out.writeByte(0xd2);
            out.writeInt((int) value);
        } else {
            out.writeByte(0xd3);
            out.writeLong(value);
        }
    }

    /** Every value of the data, one after another (the arguments of an RPC). */
    static List<Object> unpackAll(byte[] data) throws IOException {
        List<Object> values = new ArrayList<Object>();
        if (data != null) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            while (buffer.hasRemaining()) {
                values.add(read(buffer));
            }
        }
        return values;
    }

    private static Object read(ByteBuffer in) throws IOException {
        int head = in.get() & 0xff;
        if (head < 0x80 || head >= 0xe0) {
            return (long) (byte) head;
        }
        if ((head & 0xe0) == 0xa0) {
            return raw(in, head & 0x1f);
        }
        if ((head & 0xf0) == 0x90) {
            return array(in, head & 0x0f);
        }
        if ((head & 0xf0) == 0x80) {
            return map(in, head & 0x0f);
        }
        switch (head) {
            case 0xc0:
                return null;
            case 0xc2:
                return false;
            case 0xc3:
                return true;
            // The msgpack spec never uses 0xc1 and reads 0xcf as an unsigned 64-bit integer. Here
            // both, like 0xd3, give the next eight bytes as a signed long, so a uint64 above
            // Long.MAX_VALUE comes back negative.
            case 0xc1:
            case 0xd3:
            case 0xcf:
                return in.getLong();
            case 0xca:
                return (double) in.getFloat();
            case 0xcb:
                return in.getDouble();
            case 0xcc:
                return (long) (in.get() & 0xff);
            case 0xcd:
                return (long) (in.getShort() & 0xffff);
            case 0xce:
                return in.getInt() & 0xffffffffL;
            case 0xd0:
                return (long) in.get();
            case 0xd1:
                return (long) in.getShort();
            case 0xd2:
                return (long) in.getInt();
            case 0xda:
                return raw(in, in.getShort() & 0xffff);
            case 0xdb:
                return raw(in, in.getInt());
            case 0xdc:
                return array(in, in.getShort() & 0xffff);
            case 0xdd:
                return array(in, in.getInt());
            case 0xde:
                return map(in, in.getShort() & 0xffff);
            case 0xdf:
                return map(in, in.getInt());
            default:
                throw new IOException("bad msgpack byte " + head);
        }
    }

    /** A raw value: a string when it is UTF-8 text, else its bytes. */
    private static Object raw(ByteBuffer in, int size) {
        byte[] bytes = new byte[size];
        in.get(bytes);
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return bytes;
        }
    }

    private static List<Object> array(ByteBuffer in, int size) throws IOException {
        List<Object> list = new ArrayList<Object>(size);
        for (int i = 0; i < size; i++) {
            list.add(read(in));
        }
        return list;
    }

    private static Map<Object, Object> map(ByteBuffer in, int size) throws IOException {
        Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        for (int i = 0; i < size; i++) {
            Object key = read(in);
            map.put(key, read(in));
        }
        return map;
    }
}
