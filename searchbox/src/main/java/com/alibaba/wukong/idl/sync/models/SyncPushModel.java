/*
 * Nests a SyncPushPackageModel and a SyncExtraTypeModel; decode expects each value already decoded
 * into that model type, not raw bytes.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class SyncPushModel implements ProtoMessage { 
	@ProtoField(1)
	public SyncPushPackageModel syncPushPackage;
	@ProtoField(2)
	public SyncExtraTypeModel syncExtraType;


	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			// A value of another type throws ClassCastException.
			syncPushPackage = (SyncPushPackageModel) value;
			break;
		case 2:
			syncExtraType = (SyncExtraTypeModel) value;
			break;
		}
	}
}
