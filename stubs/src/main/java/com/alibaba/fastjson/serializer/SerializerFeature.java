// Stand-in for fastjson's SerializerFeature (not served under this project's rules).
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    WriteSlashAsSpecial, WriteTabAsSpecial, DisableCircularReferenceDetect, SortField
}
