/*
 * Decodes one MediaId from a byte array in a fixed field order. A header byte holds the field
 * count, followed by the type index and the sequence; counts above 2 add an optional burn marker,
 * two dimensions and an angle byte. Integers use the compact form read by parseDigit, and
 * multi-byte values are read big-endian through DataInputStream. unpack closes the stream when
 * done, so each instance decodes once.
 */
package com.selrovel.protocol.media;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Unpacks a MediaId from its variable-length byte encoding.
 */
public class MediaIdUnpacker {

    private final DataInputStream in;

    public MediaIdUnpacker(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public MediaId unpack() throws MediaIdEncodingException, IOException {
        int count = 0;
        byte c = getByte();
        // The high nibble must be 0x9 and the low nibble is the count, so 0x93 gives 3. Any other
        // header leaves 0, which the range check of 1 to 5 rejects.
        if ((c & 0xf0) == 0x90) {
            count = c & 0x0f;
        }

        if (count > 5 || count <= 0) {
            throw new MediaIdEncodingException("count: " + count);
        }

        short typeIndex = (short) parseDigit(readByte());

        MediaType type = MediaType.getMediaType(typeIndex);

        MediaId mediaId = new MediaId(type);

        long time = parseDigit(readByte());
        mediaId.setSequence(time);

        // Counts of 1 or 2 stop after the type and the sequence.
        if (count > 2) {
            int y = readByte() & 0xff;
            int width;
            int height;
            // A 0xC3 byte sets the burn flag and is followed by both dimensions; any other byte is
            // itself the first dimension.
            if (y == 0xC3) {
                mediaId.setBurn(true);
                width = (int) parseDigit(readByte());
                height = (int) parseDigit(readByte());
            } else {
                width = (int) parseDigit(y);
                height = (int) parseDigit(readByte());
            }
            mediaId.setHeight(width);
            mediaId.setWidth(height);

            byte thumb = readByte();
            // Only bytes 0 to 127 set the angle; any negative byte, including the -1 that readByte
            // returns at end of input, leaves it unset.
            if (thumb > -1) {
                mediaId.setAngle(thumb);
            }
            
        }

        close();

        return mediaId;
    }

    /**
     * Bytes with the top bit clear or the top three bits set are values in themselves. The markers
     * 0xcc to 0xd3 announce a following integer of 1, 2, 4 or 8 bytes, unsigned for 0xcc to 0xcf.
     * Example: 0xcd followed by 0x01 0x00 gives 256. Any other marker throws IOException.
     */
    private long parseDigit(final int value) throws IOException {
        if ((value & 0x80) != 0 && (value & 0xe0) != 0xe0) {
            switch (value & 0xff) {
            case 0xcc: //8 bits unsigned int
                return getByte() & 0xffL;
            case 0xcd: //16 bits unsigned int
                return getShort() & 0xffffL;
            case 0xce: //32 bits unsigned int
                return getInt() & 0xffffffffL;
            case 0xcf: //64 bits unsigned int
                return getLong();
            case 0xd0: //8 bits signed int
                return getByte();
            case 0xd1: //16 bits signed int
                return getShort();
            case 0xd2: //32 bits signed int
                return getInt();
            case 0xd3: //64 bits signed int
                return getLong();
            default:
                throw new IOException("Invalid byte: " + value);
            }
        } else {
            // the value is stored in the byte itself
            return value;
        }
    }

    /**
     * Unlike getByte, reaching the end of input returns -1 instead of throwing EOFException.
     */
    private byte readByte() throws IOException {
        final int c = in.read();
        if (c < 0) {
            return -1;
        }
        return (byte) c;
    }

    private byte getByte() throws IOException {
        return in.readByte();
    }

    private short getShort() throws IOException {
        return in.readShort();
    }

    private int getInt() throws IOException {
        return in.readInt();
    }

    private long getLong() throws IOException {
        return in.readLong();
    }

    public void close() throws IOException {
        in.close();
    }

}
