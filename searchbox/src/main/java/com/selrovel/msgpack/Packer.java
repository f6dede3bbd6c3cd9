package com.selrovel.msgpack;

import com.alibaba.wukong.auth.BeanField;
import com.alibaba.wukong.auth.BeanFieldTable;
import com.alibaba.wukong.auth.MsgpackOutput;
import com.alibaba.wukong.auth.MsgpackWriter;
import com.alibaba.wukong.auth.NumberedEnum;
import com.alibaba.wukong.auth.PackerSettings;
import com.alibaba.wukong.auth.UnsupportedValueException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Packer {
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	DataOutputStream dataStream = new DataOutputStream(buffer);
	/**
	 * Each stream wraps the one declared above it, so declaration order is construction order.
	 */
	MsgpackOutput formatWriter = new MsgpackOutput(dataStream);
	MsgpackWriter packer = new MsgpackWriter(formatWriter);

	/**
	 * @return encoded data
	 */
	public byte[] toByteArray() {
		return buffer.toByteArray();
	}

	/**
	 * write a protocol bean's fields
	 * 
	 * @param objtype
	 *            protocol object class
	 * @param bean
	 *            protocol object
	 * @throws IOException write error
	 * @throws IllegalAccessException reflect error
	 */
	public void writeBean(Class<?> objtype, Object bean) throws IOException,
			IllegalAccessException {
		// An absent or empty field list takes the first branch; otherwise each field id precedes
		// its value, in list order.
		List<BeanField> fs = BeanFieldTable.forClass(objtype).fields;
		if (fs == null || fs.size() == 0) {
			packer.writeArrayHeader(0);
			packer.writeArrayEnd();
		} else {
			packer.writeMapHeader((short) fs.size());
			for (final BeanField f : fs) {
				packer.writeShort((short) f.fieldId);
				Object obj = f.field.get(bean);
				write(obj);
			}
			packer.writeMapEnd();
		}
	}

	/**
	 *  write an object to the buffer
	 * @throws IOException
	 * @throws IllegalAccessException
	 */
	public void write(Object obj) throws IOException, IllegalAccessException {
		if (obj == null) {
			packer.writeNil();
		} else {
			Class objtype = obj.getClass();
			// A ProtoMessage that is also a Map is written as a bean. Boxed types and Date match
			// by exact class, so a Date subclass throws UnsupportedValueException.
			if (ProtoMessage.class.isAssignableFrom(objtype)) {
				writeBean(objtype, obj);
			} else if (obj instanceof Map) {
				writeMap((Map) obj);
			} else if (obj instanceof List) {
				// Lists become Object[], so a List of Byte is written element by element, unlike
				// byte[].
				Object[] arr = ((List) obj).toArray();
				writeArray(arr.getClass(), arr);
			} else if (objtype.isArray()) {
				writeArray(objtype, obj);
			} else if (objtype == String.class) {
				packer.writeString((String) obj);
			} else if (objtype == Integer.class) {
				packer.writeInteger((Integer) obj);
			} else if (objtype == Short.class) {
				packer.writeShort((Short) obj);
			} else if (objtype == Date.class) {
				if(PackerSettings.dateAsExtension){
					packer.writeDate((Date) obj);
				}else{
					packer.writeIntegral(((Date) obj).getTime());
				}
			} else if (objtype == Long.class) {
				packer.writeLong((Long) obj);
			} else if (objtype == Boolean.class) {
				packer.writeBoolean((Boolean) obj);
			} else if (objtype == Float.class) {
				packer.writeFloat((Float) obj);
			} else if (objtype == Double.class) {
				packer.writeDouble((Double) obj);
			} else if (objtype == Byte.class) {
				packer.writeByte((Byte) obj);
			} else if (objtype.isEnum()) {
				// An enum constant with a body has a class for which isEnum is false, so it throws
				// UnsupportedValueException.
				packer.writeInt(((NumberedEnum) obj).valueOf());
			} else {
				throw new UnsupportedValueException("unknown objectype:"+objtype.getName());
			}
		}
	}

	private void writeArray(Class<?> objtype, Object obj) throws IOException,
			IllegalAccessException {
		if (objtype.getComponentType() == byte.class) {
			// msgpack make byte[] as a raw type
			packer.writeRaw((byte[]) obj);
		} else {
			int size = Array.getLength(obj);
			packer.writeArrayHeader(size);
			for (int i = 0; i < size; i++) {
				// Array.get boxes primitive elements, e.g. int[] elements are written as Integer.
				write(Array.get(obj, i));
			}
			packer.writeArrayEnd();
		}
	}

	private void writeMap(Map obj) throws IOException, IllegalAccessException {
		packer.writeMapHeader(obj.size());
		for (Object entry : obj.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			write(e.getKey());
			write(e.getValue());
		}
		packer.writeMapEnd();
	}
	/**
	 * close the iostreams
	 */
	public void close(){
		// Close errors are swallowed; toByteArray still returns the buffer afterwards.
		try{
			formatWriter.close();
			dataStream.close();
		}catch(Exception ignore){
			
		}
	}
}
