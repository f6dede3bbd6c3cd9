/*
 * Passes a Type to TypeBoundCodec through its constructor and adds nothing else.
 */
package com.selrovel.codec;

import java.lang.reflect.Type;

/**
 * 基于泛型类型的Codec
 */
class TypedCodecReader<T> extends TypeBoundCodec<T> {

    public TypedCodecReader(Type jsonClass) {
        super(jsonClass);
    }

}
