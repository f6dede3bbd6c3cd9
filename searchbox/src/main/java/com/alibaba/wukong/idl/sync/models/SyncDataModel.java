/*
 * Pairs an integer object type with a raw byte payload; decode fills either field by its number, 1
 * or 2, and ignores others.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class SyncDataModel implements ProtoMessage { 
	@ProtoField(1)
	public Integer objectType;
	@ProtoField(2)
	public byte[] data;


	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			objectType = (Integer) value;
			break;
		case 2:
			data = (byte[]) value;
			break;
		}
	}
}
