package com.selrovel.msgpack;

/**
 * a protocol bean, written as a map of field number to value
 */
public interface ProtoMessage {
	void decode(int fieldNumber, Object value);
}
