/*
 * JSON codec built on fastjson. Values are written through a configured SerializeWriter as UTF-8
 * bytes and read back with JSON.parseObject or JSON.parseArray against the requested types.
 */
package com.selrovel.codec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

public class JsonCodec implements Codec {

    protected JsonCodec() {}

    /**
     * Each call builds a new writer, so settings are never shared between calls. Circular
     * reference detection is off, so repeated objects are written out in full rather than as
     * references, and fields are not sorted.
     */
    static SerializeWriter createWriter() {
        SerializeWriter writer = new SerializeWriter();
        writer.config(SerializerFeature.WriteSlashAsSpecial, true);
        writer.config(SerializerFeature.WriteTabAsSpecial, true);
        writer.config(SerializerFeature.DisableCircularReferenceDetect, true);
        writer.config(SerializerFeature.SortField, false);
        return writer;
    }

    @Override
    public Object deserialize(byte[] data, Type type) {
        return data == null ? null : JSON.parseObject(data, type);
    }

    /**
     * Expects the bytes to be one UTF-8 JSON array whose elements are parsed in order, one per
     * entry in types.
     */
    @Override
    public Object[] deserializeArray(byte[] data, Type[] types) throws UnsupportedEncodingException {
        if (data == null) {
            return null;
        }
        String json = new String(data, "UTF8");
        
        List<Object> object = JSON.parseArray(json, types);
        
        return object.toArray(new Object[object.size()]);
    }

    /**
     * The onlyData flag is not used. A null output gives an empty byte array rather than the text
     * null.
     */
    @Override
    public byte[] serialize(Object output, boolean onlyData) {
        if (output == null) {
            return new byte[0];
        }

        SerializeWriter writer = null;
        try {
            writer = createWriter();
            JSONSerializer serializer = new JSONSerializer(writer);
            serializer.write(output);
            return writer.toBytes("UTF-8");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
