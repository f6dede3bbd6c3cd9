/*
 * Holds thirteen profile fields, from openId, nick and avatar to mobile, isActive and ver; decode
 * assigns one field per call by number 1 to 13 and ignores other numbers.
 */
package com.alibaba.wukong.idl.user.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class ProfileModel implements ProtoMessage { 
	@ProtoField(1)
	public Long openId;
	@ProtoField(2)
	public String nick;
	@ProtoField(3)
	public String nickPinyin;
	@ProtoField(4)
	public Integer gender;
	@ProtoField(5)
	public String avatar;
	@ProtoField(6)
	public String remark;
	@ProtoField(7)
	public Long dob;
	@ProtoField(8)
	public String city;
	@ProtoField(9)
	public String stateCode;
	@ProtoField(10)
	public String mobile;
	@ProtoField(11)
	public Boolean isActive;
	@ProtoField(12)
	public Long ver;
	/**
	 * Unlike AliasModel, extension here is a plain String, not a map.
	 */
	@ProtoField(13)
	public String extension;


	@Override
	public void decode(int fieldNumber, Object value) {
		// Each case casts to the declared field type, so a mismatched value throws
		// ClassCastException.
		switch(fieldNumber) {
		case 1:
			openId = (Long) value;
			break;
		case 2:
			nick = (String) value;
			break;
		case 3:
			nickPinyin = (String) value;
			break;
		case 4:
			gender = (Integer) value;
			break;
		case 5:
			avatar = (String) value;
			break;
		case 6:
			remark = (String) value;
			break;
		case 7:
			dob = (Long) value;
			break;
		case 8:
			city = (String) value;
			break;
		case 9:
			stateCode = (String) value;
			break;
		case 10:
			mobile = (String) value;
			break;
		case 11:
			// isActive is a boxed Boolean and stays null until field 11 arrives.
			isActive = (Boolean) value;
			break;
		case 12:
			ver = (Long) value;
			break;
		case 13:
			extension = (String) value;
			break;
		}
	}
}
