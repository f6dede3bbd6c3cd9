/*
 * Pulls the package name, version code, version name and meta-data out of an APK by reading its
 * AndroidManifest.xml entry into memory and walking the compiled XML chunks in order. Callers use
 * parse and then read the package-private fields directly. A string pool chunk fills the shared
 * strings array, which every later start-element chunk uses to turn name and value indexes into
 * text, so an element met before any pool resolves every name to null and is passed over. Fields
 * that are not found keep their defaults: null, 0 and an empty Bundle.
 */
package com.taobao.updatecenter.util;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the package name, version and meta-data of an APK from its compiled AndroidManifest.xml.
 */
class ApkMetaParser {
    /**
     * Chunk type codes of the compiled XML format for a string pool and for the start tag of an
     * element; chunks of every other type are stepped over by their size.
     */
    private static final int CHUNK_STRING_POOL = 0x0001;
    private static final int CHUNK_START_ELEMENT = 0x0102;
    /**
     * Data types of a typed attribute value: an index into the string pool, and a boolean stored
     * as zero or nonzero.
     */
    private static final int TYPE_STRING = 0x03;
    private static final int TYPE_INT_BOOLEAN = 0x12;

    String packageName;
    int versionCode;
    String versionName;
    Bundle metaData = new Bundle();

    private String[] strings = new String[0];

    /**
     * Throws IOException when the archive has no manifest entry, and the zip is closed either way.
     * The whole entry is buffered because chunks are read at absolute offsets, and little-endian
     * order matches how the format stores every number.
     */
    static ApkMetaParser parse(File apk) throws IOException {
        ZipFile zip = new ZipFile(apk);
        try {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                throw new IOException("no AndroidManifest.xml in " + apk);
            }
            InputStream in = zip.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            ApkMetaParser parser = new ApkMetaParser();
            parser.read(ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN));
            return parser;
        } finally {
            zip.close();
        }
    }

    /**
     * The first chunk starts after the file header, whose size sits at offset 2, and each chunk
     * header gives its type at offset 0 and its total size at offset 4, so adding the size lands
     * on the next chunk: a header size of 8 and a string pool of 0x1A0 bytes put the next chunk at
     * 0x1A8. The loop stops once fewer than 8 bytes remain.
     */
    private void read(ByteBuffer buf) {
        int offset = buf.getShort(2) & 0xffff;
        while (offset + 8 <= buf.limit()) {
            int type = buf.getShort(offset) & 0xffff;
            int size = buf.getInt(offset + 4);
            if (type == CHUNK_STRING_POOL) {
                readStrings(buf, offset);
            } else if (type == CHUNK_START_ELEMENT) {
                readElement(buf, offset);
            }
            offset += size;
        }
    }

    /**
     * The string count is at offset 8, the flags at 16 with bit 8 marking UTF-8, and the start of
     * the string data, relative to the chunk, at 20; the table of per-string offsets begins after
     * the 28-byte header. A later pool replaces the whole array.
     */
    private void readStrings(ByteBuffer buf, int chunk) {
        int count = buf.getInt(chunk + 8);
        boolean utf8 = (buf.getInt(chunk + 16) & (1 << 8)) != 0;
        int start = chunk + buf.getInt(chunk + 20);
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            int pos = start + buf.getInt(chunk + 28 + i * 4);
            if (utf8) {
                // A UTF-8 entry first holds its length in UTF-16 units, one byte or two when the
                // high bit is set, and that length is skipped. Next comes its byte length, where
                // 0x81 0x05 gives (0x01 << 8) | 0x05 = 261, and then the bytes.
                pos += (buf.get(pos) & 0x80) != 0 ? 2 : 1;
                int length = buf.get(pos) & 0xff;
                if ((length & 0x80) != 0) {
                    length = ((length & 0x7f) << 8) | (buf.get(pos + 1) & 0xff);
                    pos++;
                }
                byte[] bytes = new byte[length];
                for (int j = 0; j < length; j++) {
                    bytes[j] = buf.get(pos + 1 + j);
                }
                strings[i] = new String(bytes, java.nio.charset.Charset.forName("UTF-8"));
            } else {
                // A UTF-16 entry holds its length in 16-bit units, and with the high bit set the
                // length spans two units, so 0x8001 then 0x0002 gives (1 << 16) | 2 = 65538; the
                // characters follow the length.
                int length = buf.getShort(pos) & 0xffff;
                if ((length & 0x8000) != 0) {
                    length = ((length & 0x7fff) << 16) | (buf.getShort(pos + 2) & 0xffff);
                    pos += 2;
                }
                char[] chars = new char[length];
                for (int j = 0; j < length; j++) {
                    chars[j] = buf.getChar(pos + 2 + j * 2);
                }
                strings[i] = new String(chars);
            }
        }
    }

    /**
     * An index of -1, which the format uses for no string, gives null, as does any other index
     * outside the pool.
     */
    private String string(int index) {
        return index >= 0 && index < strings.length ? strings[index] : null;
    }

    private void readElement(ByteBuffer buf, int chunk) {
        // The node header size at offset 2 leads to the element extension, which holds the
        // namespace at 0 and the name index at 4, then the attribute start offset, stride and
        // count, relative to the extension, at 8, 10 and 12.
        int ext = chunk + (buf.getShort(chunk + 2) & 0xffff);
        String element = string(buf.getInt(ext + 4));
        int attributeStart = buf.getShort(ext + 8) & 0xffff;
        int attributeSize = buf.getShort(ext + 10) & 0xffff;
        int attributeCount = buf.getShort(ext + 12) & 0xffff;
        String metaName = null;
        Object metaValue = null;
        for (int i = 0; i < attributeCount; i++) {
            // Each attribute holds its name index at 4 and its raw string index at 8, followed by
            // a typed value whose type byte is at 15 and whose data is at 16.
            int attr = ext + attributeStart + i * attributeSize;
            String name = string(buf.getInt(attr + 4));
            int raw = buf.getInt(attr + 8);
            int dataType = buf.get(attr + 15) & 0xff;
            int data = buf.getInt(attr + 16);
            Object value;
            // A raw string wins when one is present. Otherwise strings and booleans are decoded,
            // and any other type, such as a reference or a color, is kept as its plain int data.
            if (raw != -1) {
                value = string(raw);
            } else if (dataType == TYPE_STRING) {
                value = string(data);
            } else if (dataType == TYPE_INT_BOOLEAN) {
                value = data != 0;
            } else {
                value = data;
            }
            // Attribute names are matched without their namespace.
            if ("manifest".equals(element)) {
                if ("package".equals(name)) {
                    packageName = String.valueOf(value);
                } else if ("versionCode".equals(name)) {
                    // An int value is taken as it is, while a string must parse as an int, or a
                    // NumberFormatException ends the whole parse.
                    versionCode = value instanceof Integer ? (Integer) value : Integer.parseInt(String.valueOf(value));
                } else if ("versionName".equals(name)) {
                    versionName = String.valueOf(value);
                }
            } else if ("meta-data".equals(element)) {
                if ("name".equals(name)) {
                    metaName = String.valueOf(value);
                } else if ("value".equals(name)) {
                    metaValue = value;
                }
            }
        }
        // A meta-data element stores at most one entry, typed after its value. One with a name but
        // no value attribute stores a null string, and a repeated name overwrites the earlier
        // entry.
        if (metaName != null) {
            if (metaValue instanceof Integer) {
                metaData.putInt(metaName, (Integer) metaValue);
            } else if (metaValue instanceof Boolean) {
                metaData.putBoolean(metaName, (Boolean) metaValue);
            } else {
                metaData.putString(metaName, metaValue == null ? null : String.valueOf(metaValue));
            }
        }
    }
}
