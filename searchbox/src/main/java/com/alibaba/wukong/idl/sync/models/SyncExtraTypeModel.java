/*
 * Holds a single integer type, set by decode only for field number 1; other numbers are ignored.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class SyncExtraTypeModel implements ProtoMessage { 
	@ProtoField(1)
	public Integer type;


	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			type = (Integer) value;
			break;
		}
	}
}
