/*
 * Encodes objects to a binary form with Packer and decodes them with Unpacker, then converts the
 * raw decoded values into the requested Java types through ProtoCodec. Single values and argument
 * lists share one stream layout. An array is written as its elements one after another, and this
 * code writes no count in front of them. deserializeArray then reads values until the input runs
 * out.
 */
package com.selrovel.codec;

import com.alibaba.wukong.auth.BoundedInput;
import com.selrovel.msgpack.Packer;
import com.selrovel.msgpack.ProtoCodec;
import com.selrovel.msgpack.Unpacker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BinaryCodec implements Codec {
    /**
     * Protected, so CodecFactory in the same package can create the shared instance.
     */
    protected BinaryCodec() {
    }

    /**
     * Returns null for null data. Otherwise it reads exactly one value, bounded to data.length
     * bytes, and converts it to type; any bytes after that first value are not read.
     */
    public Object deserialize(byte[] data, Type type) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (data == null) {
            return null;
        }
        ByteArrayInputStream input = null;

        try {
            input = new ByteArrayInputStream(data);

            Unpacker unpacker = new Unpacker(new BoundedInput(input, data.length));
            Object obj = unpacker.unpackValue();

            return ProtoCodec.convert(type, obj);
        } finally {
            // Closing a ByteArrayInputStream has no effect, and any exception from close is
            // swallowed so it cannot replace the result or the real error.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads every value until the input is exhausted, giving one argument per packed value. For
     * example, three packed values for two parameter types fail with "pack error". Null data gives
     * null.
     */
    @Override
    public Object[] deserializeArray(byte[] data, Type[] types) throws Exception {

        if (data == null) {
            return null;
        }
        ByteArrayInputStream input = null;
        try {
            input = new ByteArrayInputStream(data);

            Unpacker unpacker = new Unpacker(new BoundedInput(input, data.length));
            List<Object> list = new ArrayList<Object>();
            while (unpacker.hasMore()) {
                list.add(unpacker.unpackValue());
            }
            if (list.size() != types.length) {
                throw new Exception("pack error");
            }
            return ProtoCodec.convertAll(types, list.toArray());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * With valueOnly true the whole object, even an array, is packed as one value. Otherwise each
     * element of an array is packed in turn, which matches what deserializeArray reads back; new
     * Object[]{"a", 1} becomes two consecutive values.
     */
    public byte[] serialize(Object output, boolean valueOnly) throws IOException, IllegalAccessException {
        Packer packer = null;
        try {
            packer = new Packer();
            if (valueOnly) {
                packer.write(output);
            } else {
                Class type = output.getClass();
                if (type.isArray()) {
                    int len = Array.getLength(output);
                    for (int i = 0; i < len; i++) {
                        packer.write(Array.get(output, i));
                    }
                } else {
                    packer.write(output);
                }
            }
            // The bytes are taken here, before the packer is closed in the finally block.
            return packer.toByteArray();
        } finally {
            if (packer != null) {
                try {
                    packer.close();
                } catch (Exception e) {
                }
            }
        }
    }


}
