// Stand-in for fastjson's JSONSerializer (not served under this project's rules): writes an object
// as JSON with Gson into its SerializeWriter.
package com.alibaba.fastjson.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JSONSerializer {
    private final SerializeWriter out;

    public JSONSerializer(SerializeWriter out) {
        this.out = out;
    }

    public void write(Object object) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(object);
        if (out.features.contains(SerializerFeature.WriteSlashAsSpecial)) {
            json = json.replace("/", "\\/");
        }
        out.buffer.append(json);
    }
}
