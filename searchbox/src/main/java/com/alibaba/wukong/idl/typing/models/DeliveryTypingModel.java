/*
 * Groups several TypingModel entries into one list, set by decode for field number 1; the cast
 * does not check element types.
 */
package com.alibaba.wukong.idl.typing.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class DeliveryTypingModel implements ProtoMessage { 
	@ProtoField(1)
	public List<TypingModel> typingModels;


	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			typingModels = (List<TypingModel>) value;
			break;
		}
	}
}
