/*
 * Wraps one byte array field, set by decode when field number 1 arrives; any other number leaves
 * it unchanged.
 */
package com.alibaba.wukong.idl.setting.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class RegisterModel implements ProtoMessage { 
	@ProtoField(1)
	public byte[] cloudSettingBytes;


	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			cloudSettingBytes = (byte[]) value;
			break;
		}
	}
}
