/*
 * Carries a list of CloudSettingModel entries plus a latestVersion; decode sets one field per call
 * by its number.
 */
package com.alibaba.wukong.idl.setting.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class CloudSettingPushModel implements ProtoMessage { 
	@ProtoField(1)
	public List<CloudSettingModel> cloudSettings;
	@ProtoField(2)
	public Long latestVersion;


	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			// Only the List type is checked here, not its elements.
			cloudSettings = (List<CloudSettingModel>) value;
			break;
		case 2:
			latestVersion = (Long) value;
			break;
		}
	}
}
