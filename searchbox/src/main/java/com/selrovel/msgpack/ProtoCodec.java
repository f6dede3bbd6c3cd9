/*
 * convert dispatches on the declared type. Wildcards use their first upper bound; generic arrays,
 * maps and collections recurse into each element with their type arguments; plain classes map to
 * primitives, strings, dates, enums or ProtoMessage beans. Beans are built through their
 * no-argument constructor and filled one field at a time through decode, with BeanFieldTable
 * giving each field's generic type, so nested beans and lists convert recursively. Null input
 * gives null, and a type that matches no branch passes the value through unchanged.
 */
package com.selrovel.msgpack;

import com.alibaba.wukong.auth.BeanField;
import com.alibaba.wukong.auth.BeanFieldTable;
import com.alibaba.wukong.auth.NumberedEnum;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns the raw values of the Unpacker (numbers, Boolean, byte[] for raw, Object[] for arrays,
 * HashMap for maps, Date) into the declared types of protocol beans and rpc results.
 */
public final class ProtoCodec {

	private ProtoCodec() {
	}

	/**
	 * Converts values[i] to types[i] for each index of types. values must be at least as long as
	 * types, and any extra values are ignored.
	 */
	public static Object[] convertAll(Type[] types, Object[] values) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, UnsupportedEncodingException {
		Object[] result = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			result[i] = convert(types[i], values[i]);
		}
		return result;
	}

	public static Object convert(Type type, Object value) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, UnsupportedEncodingException {
		// Null values and void targets both give null before any type check, so primitive targets
		// can receive null too.
		if (value == null || type == Void.class || type == void.class) {
			return null;
		}
		if (type instanceof WildcardType) {
			return convert(((WildcardType) type).getUpperBounds()[0], value);
		}
		if (type instanceof GenericArrayType) {
			return toArray(((GenericArrayType) type).getGenericComponentType(), value);
		}
		// A parameterized type other than a map or collection, such as a generic bean, drops its
		// type arguments and converts as its raw class.
		if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) type;
			Class<?> raw = (Class<?>) pt.getRawType();
			Type[] args = pt.getActualTypeArguments();
			if (Map.class.isAssignableFrom(raw)) {
				return toMap(args[0], args[1], value);
			}
			if (Collection.class.isAssignableFrom(raw)) {
				return toCollection(raw, args[0], value);
			}
			return convert(raw, value);
		}
		// Type variables and any other non-Class types return the value unchanged.
		if (!(type instanceof Class)) {
			return value;
		}
		Class<?> cls = (Class<?>) type;
		if (cls == Object.class) {
			return value;
		}
		if (ProtoMessage.class.isAssignableFrom(cls)) {
			return toBean(cls, value);
		}
		if (cls == String.class) {
			// Raw bytes are decoded as UTF-8. Any other value uses toString, so the number 5
			// becomes "5".
			return value instanceof byte[] ? new String((byte[]) value, "UTF-8") : value.toString();
		}
		if (cls == byte[].class) {
			return value instanceof String ? ((String) value).getBytes("UTF-8") : value;
		}
		// A Date value gives its epoch milliseconds. Any other value must be a Number, or a
		// ClassCastException is thrown.
		if (cls == Long.class || cls == long.class) {
			return value instanceof Date ? ((Date) value).getTime() : ((Number) value).longValue();
		}
		if (cls == Integer.class || cls == int.class) {
			return ((Number) value).intValue();
		}
		if (cls == Short.class || cls == short.class) {
			return ((Number) value).shortValue();
		}
		if (cls == Byte.class || cls == byte.class) {
			return ((Number) value).byteValue();
		}
		if (cls == Double.class || cls == double.class) {
			return ((Number) value).doubleValue();
		}
		if (cls == Float.class || cls == float.class) {
			return ((Number) value).floatValue();
		}
		// A numeric value is true when its int value is nonzero, so 2 gives true and 0.5 gives
		// false. A Boolean passes through as it is.
		if (cls == Boolean.class || cls == boolean.class) {
			return value instanceof Number ? ((Number) value).intValue() != 0 : value;
		}
		if (cls == Date.class) {
			return value instanceof Number ? new Date(((Number) value).longValue()) : value;
		}
		// Matches the wire number against NumberedEnum.valueOf when the constant implements it,
		// and against the ordinal otherwise. For example, 2 picks the third constant of a plain
		// enum. An unmatched number gives null.
		if (cls.isEnum()) {
			int number = ((Number) value).intValue();
			for (Object constant : cls.getEnumConstants()) {
				if (constant instanceof NumberedEnum ? ((NumberedEnum) constant).valueOf() == number
						: ((Enum<?>) constant).ordinal() == number) {
					return constant;
				}
			}
			return null;
		}
		if (cls.isArray()) {
			return toArray(cls.getComponentType(), value);
		}
		// Maps and collections without type arguments convert their contents as Object. Elements
		// pass through unchanged, except that toMap still turns byte[] keys into strings.
		if (Map.class.isAssignableFrom(cls)) {
			return toMap(Object.class, Object.class, value);
		}
		if (Collection.class.isAssignableFrom(cls)) {
			return toCollection(cls, Object.class, value);
		}
		return value;
	}

	/**
	 * The no-argument constructor is made accessible, so private ones work. Only entries whose
	 * numeric key matches a field's fieldId are decoded; all others are skipped, and a non-map
	 * value yields an empty bean. Each value is converted to the field's generic type before
	 * decode, so a field declared as List<Foo> receives a list of Foo beans.
	 */
	private static Object toBean(Class<?> cls, Object value) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, UnsupportedEncodingException {
		Constructor<?> constructor = cls.getDeclaredConstructor();
		constructor.setAccessible(true);
		ProtoMessage bean = (ProtoMessage) constructor.newInstance();
		if (value instanceof Map) {
			List<BeanField> fields = BeanFieldTable.forClass(cls).fields;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!(entry.getKey() instanceof Number)) {
					continue;
				}
				int number = ((Number) entry.getKey()).intValue();
				for (BeanField f : fields) {
					if (f.fieldId == number) {
						bean.decode(number, convert(f.field.getGenericType(), entry.getValue()));
						break;
					}
				}
			}
		}
		return bean;
	}

	private static Object toArray(Type component, Object value) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, UnsupportedEncodingException {
		// For a parameterized component such as List<String>, the array is typed by the raw class,
		// while each element still converts with the full type.
		Class<?> componentClass = component instanceof Class ? (Class<?>) component
				: (Class<?>) ((ParameterizedType) component).getRawType();
		// Byte arrays arrive as raw bytes or a string rather than Object[], so they go through the
		// byte[] branch of convert.
		if (componentClass == byte.class) {
			return convert(byte[].class, value);
		}
		// Every other array value must be an Object[], or a ClassCastException is thrown.
		Object[] values = (Object[]) value;
		Object array = Array.newInstance(componentClass, values.length);
		for (int i = 0; i < values.length; i++) {
			Array.set(array, i, convert(component, values[i]));
		}
		return array;
	}

	private static Object toCollection(Class<?> raw, Type element, Object value) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, UnsupportedEncodingException {
		// Accepts either an unpacked Object[] or an existing collection. Set targets get a
		// HashSet, which drops order and merges equal elements. All other collection types get an
		// ArrayList sized to the input.
		Object[] values = value instanceof Object[] ? (Object[]) value : ((Collection<?>) value).toArray();
		Collection<Object> result = Set.class.isAssignableFrom(raw) ? new HashSet<Object>() : new ArrayList<Object>(values.length);
		for (Object v : values) {
			result.add(convert(element, v));
		}
		return result;
	}

	private static Object toMap(Type keyType, Type valueType, Object value) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, UnsupportedEncodingException {
		Map<Object, Object> result = new HashMap<Object, Object>();
		// A non-map value gives an empty map instead of failing.
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				// With untyped keys, byte[] keys are decoded as UTF-8 so they compare by content.
				// Typed keys go through convert.
				Object key = entry.getKey() instanceof byte[] && keyType == Object.class
						? new String((byte[]) entry.getKey(), "UTF-8") : convert(keyType, entry.getKey());
				result.put(key, convert(valueType, entry.getValue()));
			}
		}
		return result;
	}
}
