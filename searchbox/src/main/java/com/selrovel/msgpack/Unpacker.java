/*
 * Decodes a msgpack-style byte stream from a MsgpackInput into Java values, one per unpackValue
 * call. valueTypeOf classifies the format byte, and a decoder for each type reads the length or
 * payload after it, recursing into unpackValue for map and array elements. Raw data becomes
 * byte[], arrays become Object[], maps become HashMap, and integers become Byte, Short, Integer or
 * Long depending on the format and the value.
 */
package com.selrovel.msgpack;

import com.alibaba.wukong.auth.MsgpackInput;
import com.alibaba.wukong.auth.ValueType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * msgpack Unpacker to decode the binary data
 * 
 *
 */
public class Unpacker{
	/**
	 * Raw payloads larger than this are read in chunks of this size rather than allocated at their
	 * declared size up front.
	 */
	private static final int RAW_CHUNK_SIZE = 8192;
	private final MsgpackInput buffer;
	public Unpacker(MsgpackInput buffer){
		this.buffer=buffer;
	}
	/**
	 * Returns false for 0xc2, true for 0xc3 and null for any other byte; masking with 0xFF makes a
	 * sign-extended byte such as -62 compare equal to 0xc2.
	 */
	protected Boolean decodeBoolean(int limit) {
		return (limit & 0xFF) == 0xc2 ? Boolean.valueOf(false) : ((limit & 0xFF) == 0xc3 ? Boolean.valueOf(true)
				: null);
	}
	public boolean hasMore() {
		return buffer.hasMore();
	}
	/**
	 * Decode the next value, or null when nothing is left
	 * 
	 * @throws java.io.IOException
	 */
	public Object unpackValue() throws IOException {
		// Stays null both when the input is exhausted and for a nil byte (0xc0), since the switch
		// has no NIL case, so callers cannot tell the two apart from the result.
		Object obj = null;
		if (hasMore()) {
			byte limit = buffer.readByte();
			ValueType type = valueTypeOf(limit);
			switch (type) {
			case INTEGER:
				obj = decodeInteger(limit);
				break;
			case FLOAT:
				obj = decodeFloat(limit);
				break;
			case MAP:
				obj = decodeMap(limit);
				break;
			case ARRAY:
				obj = decodeArray(limit);
				break;
			case RAW:
				obj = decodeRaw(limit);
				break;
			case BOOLEAN:
				obj = decodeBoolean(limit);
				break;
			case DATE:
				obj = decodeDate(limit);
				break;
			}
		}
		return obj;
	}
	/**
	 * Widens a 16-bit length to its unsigned value: a read of 0xFFFF comes back as -1 and becomes
	 * 65535.
	 */
	private int readUnsignedShort() throws IOException {
		int unsigned = (int) readShort();
		if (unsigned < 0)
			unsigned += 65536;
		return unsigned;
	}
	private int readIntValue() throws IOException {
		return readInt();
	}
	private Object decodeRaw(int limit) throws IOException {
		int size = 0;
		// Fixraw bytes 0xa0 to 0xbf carry the length in their low five bits, so 0xa5 means five
		// bytes follow; 0xda and 0xdb read a 16- or 32-bit length.
		if ((limit & 0xe0) == 0xa0) {
			size = limit & 0x1F;
		} else if ((limit & 0xFF) == 0xda) {
			size = readUnsignedShort();
		} else if ((limit & 0xFF) == 0xdb) {
			size = readIntValue();
		} else {
			throw new IOException("Invalid Array count: " + limit);
		}
		// A 32-bit length with the top bit set reads as negative and is rejected here.
		if (size < 0) {
			throw new IOException("Invalid Raw size: " + size);
		}
		byte[] data = null;
		if (size == 0)
			data = new byte[0];
		else {
			data = readRaw(size);
		}
		return data;
	}

	private byte[] readRaw(int size) throws IOException {
		// Sizes larger than RAW_CHUNK_SIZE are read chunk by chunk, with hasMore checked before
		// each chunk, so a declared length beyond the input fails with IOException instead of
		// being allocated; 20000 reads 8192, 8192, then 3616.
		if (size <= RAW_CHUNK_SIZE) {
			byte[] data = new byte[size];
			buffer.read(data, 0, size);
			return data;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(RAW_CHUNK_SIZE);
		byte[] chunk = new byte[RAW_CHUNK_SIZE];
		int left = size;
		while (left > 0) {
			if (!buffer.hasMore()) {
				throw new IOException("Invalid Raw size: " + size);
			}
			int n = Math.min(left, chunk.length);
			buffer.read(chunk, 0, n);
			out.write(chunk, 0, n);
			left -= n;
		}
		return out.toByteArray();
	}

	private byte readByte() throws IOException {
		byte data = buffer.readByte();
		buffer.advance();
		return data;
	}

	private short readShort() throws IOException {
		short data = buffer.getShort();
		buffer.advance();
		return data;
	}

	private int readInt() throws IOException {
		int data = buffer.getInt();
		buffer.advance();
		return data;
	}

	private long readLong() throws IOException {
		long data = buffer.getLong();
		buffer.advance();
		return data;
	}

	private float readFloat() throws IOException {
		float data = buffer.getFloat();
		buffer.advance();
		return data;
	}

	private double readDouble() throws IOException {
		double data = buffer.getDouble();
		buffer.advance();
		return data;
	}

	private Object decodeMap(int limit) throws IOException {
		int count = 0;
		// Fixmap bytes 0x80 to 0x8f hold the entry count in their low four bits; 0xde and 0xdf
		// read a 16- or 32-bit count.
		if ((limit & 0xF0) == 0x80) {
			count = limit & 0xF;
		} else if ((limit & 0xFF) == 0xde) {
			count = readUnsignedShort();
		} else if ((limit & 0xFF) == 0xdf) {
			count = readIntValue();
		} else {
			throw new IOException("Invalid Array count: " + limit);
		}
		if (count < 0) {
			throw new IOException("Invalid Map count: " + count);
		}
		// Entries go into a HashMap, so a repeated key keeps its last value, while byte[] keys
		// compare by identity and stay separate.
		Map map = new HashMap();
		for (int i = 0; i < count; i++) {
			if (!hasMore()) {
				throw new IOException("Invalid Map count: " + count);
			}
			Object key = unpackValue();
			Object value = unpackValue();
			map.put(key, value);
		}
		return map;
	}

	private Object decodeArray(int limit) throws IOException {
		int size = 0;
		if ((limit & 0xF0) == 0x90) {
			size = limit & 0xF;
		} else if ((limit & 0xff) == 0xdc) {
			size = readUnsignedShort();
		} else if ((limit & 0xff) == 0xdd) {
			size = readIntValue();
		} else {
			throw new IOException("Invalid Array count: " + limit);
		}
		if (size < 0) {
			throw new IOException("Invalid Array count: " + size);
		}
		// Capacity is capped at 16 so a large declared count does not preallocate; the list grows
		// only as elements are decoded.
		List<Object> objs = new ArrayList<Object>(Math.min(size, 16));
		for (int i = 0; i < size; i++) {
			if (!hasMore()) {
				throw new IOException("Invalid Array count: " + size);
			}
			objs.add(unpackValue());
		}
		return objs.toArray();
	}

	private Object decodeFloat(int limit) throws IOException {
		Object number = null;
		switch (limit & 0xff) {
		case 0xcb:
			number = this.readDouble();
			break;
		case 0xca:
			number = this.readFloat();
			break;
		default:
			throw new IOException("Invalid Float: " + limit);
		}
		return number;
	}

	private Object decodeInteger(int limit) throws IOException {
		Object number = null;
		// Positive fixint (0x00 to 0x7f) and negative fixint (0xe0 to 0xff, which is -32 to -1
		// after sign extension) are the value itself.
		if ((limit & 0x80) == 0x00) {
			number = Integer.valueOf(limit);
		} else if ((limit & 0xe0) == 0xe0) {
			number = Integer.valueOf(limit);
		} else {
			switch ((limit & 0xff)) {
			case 0xcc:
				// A uint8 value from 128 to 255 reads as a negative byte and is returned as an
				// Integer (-1 becomes 255); smaller values stay Byte.
				int itg = (int) this.readByte();
				if (itg < 0) {
					number = Integer.valueOf(itg + 256);
				} else {
					number = Byte.valueOf((byte) itg);
				}
				break;
			case 0xcd:
				// A uint16 value above 32767 is lifted to Integer by adding 65536; smaller values
				// remain Short.
				number = Short.valueOf(this.readShort());
				short value = (Short) number;
				if (value < 0) {
					number = Integer.valueOf(value + 65536);
				}
				break;
			case 0xce:
				// A uint32 value above Integer.MAX_VALUE reads as negative and is lifted to Long,
				// so -1 becomes 4294967295.
				number = Integer.valueOf(this.readInt());
				int value2 = (Integer) number;
				if (value2 < 0) {
					number = Long.valueOf(value2 + 4294967296L);
				}
				break;
			case 0xcf:
				number = Long.valueOf(this.readLong());
				break;
			case 0xd3:
				number = Long.valueOf(this.readLong());
				break;
			case 0xd0:
				number = Byte.valueOf(this.readByte());
				break;
			case 0xd1:
				number = Short.valueOf(this.readShort());
				break;
			case 0xd2:
				number = Integer.valueOf(this.readInt());
				break;
			default:
				throw new IOException("Invalid byte: " + limit);
			}
		}
		return number;
	}

	private Object decodeDate(int limit) throws IOException {
		long time = this.readLong();
		return new Date(time);
	}
	/**
	 * Maps a format byte to its value type
	 * 
	 * @return type of this limit
	 * @throws java.io.IOException error occured when unpack
	 */
	public ValueType valueTypeOf(int limit)
			throws IOException {
		ValueType type = null;
		// Fixint, fixraw (0xa0-0xbf), fixarray (0x90-0x9f) and fixmap (0x80-0x8f) are matched by
		// mask, so only 0xc0 to 0xdf reach the switch; the switch masks with 0xff because callers
		// pass a sign-extended byte.
		if ((limit & 0x80) == 0x00) {
			type = ValueType.INTEGER;
		} else if ((limit & 0xE0) == 0xE0) {
			type = ValueType.INTEGER;
		} else if ((limit & 0xE0) == 0xA0) {
			type = ValueType.RAW;
		} else if ((limit & 0xF0) == 0x90) {
			type = ValueType.ARRAY;
		} else if ((limit & 0xF0) == 0x80) {
			type = ValueType.MAP;
		} else {
			switch ((limit & 0xff)) {
			case 0xc0:
				type = ValueType.NIL;
				break;
			case 0xc2:
			case 0xc3:
				type = ValueType.BOOLEAN;
				break;
			case 0xcc:
			case 0xcd:
			case 0xce:
			case 0xcf:
			case 0xd0:
			case 0xd1:
			case 0xd2:
			case 0xd3:
				type = ValueType.INTEGER;
				break;
			case 0xca:
			case 0xcb:
				type = ValueType.FLOAT;
				break;
			case 0xda:
			case 0xdb:
				type = ValueType.RAW;
				break;
			case 0xdc:
			case 0xdd:
				type = ValueType.ARRAY;
				break;
			case 0xde:
			case 0xdf:
				type = ValueType.MAP;
				break;
			case 0xc1:
				type = ValueType.DATE;
				break;
			// A byte with no mapping, such as 0xc4, ends decoding with an IOException.
			default:
				throw new IOException("Invalid byte: " + limit);
			}
		}
		return type;
	}
}
