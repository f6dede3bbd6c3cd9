/*
 * Holds one setting entry in seven numbered fields, filled by decode one field per call from a
 * field number and its already decoded value.
 */
package com.alibaba.wukong.idl.setting.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class CloudSettingModel implements ProtoMessage { 
	@ProtoField(1)
	public String domainId;
	@ProtoField(2)
	public Long openId;
	@ProtoField(3)
	public String moduleName;
	@ProtoField(4)
	public String key;
	@ProtoField(5)
	public String settingValue;
	@ProtoField(6)
	public Integer effectScope;
	@ProtoField(7)
	public Long version;


	@Override
	public void decode(int fieldNumber, Object value) {
		// Unknown numbers fall through and are ignored; a value of the wrong type throws
		// ClassCastException.
		switch(fieldNumber) {
		case 1:
			domainId = (String) value;
			break;
		case 2:
			openId = (Long) value;
			break;
		case 3:
			moduleName = (String) value;
			break;
		case 4:
			key = (String) value;
			break;
		case 5:
			settingValue = (String) value;
			break;
		case 6:
			effectScope = (Integer) value;
			break;
		case 7:
			version = (Long) value;
			break;
		}
	}
}
