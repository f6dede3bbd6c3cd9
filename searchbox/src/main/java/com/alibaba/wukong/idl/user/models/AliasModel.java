/*
 * Holds alias, pinyin, audio and a string extension map for one openId; decode sets each by field
 * number 1 to 5.
 */
package com.alibaba.wukong.idl.user.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.Map;

public final class AliasModel implements ProtoMessage { 
	@ProtoField(1)
	public Long openId;
	@ProtoField(2)
	public String alias;
	@ProtoField(3)
	public String pinyin;
	@ProtoField(4)
	public String audio;
	@ProtoField(5)
	public Map<String, String> extension;


	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			openId = (Long) value;
			break;
		case 2:
			alias = (String) value;
			break;
		case 3:
			pinyin = (String) value;
			break;
		case 4:
			audio = (String) value;
			break;
		case 5:
			// Only the Map type is checked by the cast, not its keys or values.
			extension = (Map<String, String>) value;
			break;
		}
	}
}
