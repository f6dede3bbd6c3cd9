// Stand-in for fastjson's SerializeWriter (not served under this project's rules): collects the
// text that JSONSerializer writes with Gson.
package com.alibaba.fastjson.serializer;

import java.io.UnsupportedEncodingException;
import java.util.EnumSet;

public class SerializeWriter {
    final StringBuilder buffer = new StringBuilder();
    final EnumSet<SerializerFeature> features = EnumSet.noneOf(SerializerFeature.class);

    public void config(SerializerFeature feature, boolean state) {
        if (state) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
    }

    public byte[] toBytes(String charset) {
        try {
            return buffer.toString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
    }

    public void close() {
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
