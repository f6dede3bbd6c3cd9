/*
 * Holds a conversationId string with integer type and command codes; decode sets each from field
 * numbers 1, 2 and 3 and ignores any other number.
 */
package com.alibaba.wukong.idl.typing.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class TypingModel implements ProtoMessage { 
	@ProtoField(1)
	public String conversationId;
	@ProtoField(2)
	public Integer type;
	@ProtoField(3)
	public Integer command;


	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			conversationId = (String) value;
			break;
		case 2:
			type = (Integer) value;
			break;
		case 3:
			command = (Integer) value;
			break;
		}
	}
}
