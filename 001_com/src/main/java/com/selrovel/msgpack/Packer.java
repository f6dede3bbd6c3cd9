package com.selrovel.msgpack;

import com.alibaba.wukong.auth.BeanField;
import com.alibaba.wukong.auth.BeanFieldTable;
import com.alibaba.wukong.auth.UnsupportedValueException;
import com.alibaba.wukong.auth.PackerSettings;
import com.alibaba.wukong.auth.NumberedEnum;
import com.alibaba.wukong.auth.cp;
import com.alibaba.wukong.auth.ct;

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
	ct formatWriter = new ct(dataStream);
	cp packer = new cp(formatWriter);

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
			packer.j(0);
			packer.aB();
		} else {
			packer.k((short) fs.size());
			for (final BeanField f : fs) {
				packer.a((short) f.fieldId);
				Object obj = f.field.get(bean);
				write(obj);
			}
			packer.aC();
		}
	}

	/**
	 *  write an object to the buffer
	 * @throws IOException
	 * @throws IllegalAccessException
	 */
	public void write(Object obj) throws IOException, IllegalAccessException {
		if (obj == null) {
			packer.aD();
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
				packer.E((String) obj);
			} else if (objtype == Integer.class) {
				packer.a((Integer) obj);
			} else if (objtype == Short.class) {
				packer.a((Short) obj);
			} else if (objtype == Date.class) {
				if(PackerSettings.dateAsExtension){
					packer.c((Date) obj);
				}else{
					packer.d(((Date) obj).getTime());
				}
			} else if (objtype == Long.class) {
				packer.b((Long) obj);
			} else if (objtype == Boolean.class) {
				packer.a((Boolean) obj);
			} else if (objtype == Float.class) {
				packer.a((Float) obj);
			} else if (objtype == Double.class) {
				packer.a((Double) obj);
			} else if (objtype == Byte.class) {
				packer.a((Byte) obj);
			} else if (objtype.isEnum()) {
				// An enum constant with a body has a class for which isEnum is false, so it throws
				// UnsupportedValueException.
				packer.i(((NumberedEnum) obj).valueOf());
			} else {
				throw new UnsupportedValueException("unknown objectype:"+objtype.getName());
			}
		}
	}

	private void writeArray(Class<?> objtype, Object obj) throws IOException,
			IllegalAccessException {
		if (objtype.getComponentType() == byte.class) {
			// msgpack make byte[] as a raw type
			packer.i((byte[]) obj);
		} else {
			int size = Array.getLength(obj);
			packer.j(size);
			for (int i = 0; i < size; i++) {
				// Array.get boxes primitive elements, e.g. int[] elements are written as Integer.
				write(Array.get(obj, i));
			}
			packer.aB();
		}
	}

	private void writeMap(Map obj) throws IOException, IllegalAccessException {
		packer.k(obj.size());
		for (Object entry : obj.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			write(e.getKey());
			write(e.getValue());
		}
		packer.aC();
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
