/*
 * Contract for the wire formats. serialize turns an object into bytes, deserialize rebuilds one
 * value of a given Type, and deserializeArray rebuilds several values, one per Type.
 */
package com.selrovel.codec;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

public interface Codec {
    public byte[] serialize(Object data, boolean onlyData) throws IOException,
            IllegalAccessException;

    public Object deserialize(byte[] data, Type type) throws IOException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException;

    public Object[] deserializeArray(byte[] data, Type[] types) throws Exception;

}
