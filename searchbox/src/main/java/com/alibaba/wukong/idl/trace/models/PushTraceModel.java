/*
 * Holds eight fields, day, level, type, bizType, startTime, endTime, cmd and parameter, each
 * filled by decode from its field number, 1 to 8.
 */
package com.alibaba.wukong.idl.trace.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class PushTraceModel implements ProtoMessage { 
	@ProtoField(1)
	public String day;
	@ProtoField(2)
	public Integer level;
	@ProtoField(3)
	public Integer type;
	@ProtoField(4)
	public String bizType;
	@ProtoField(5)
	public Long startTime;
	@ProtoField(6)
	public Long endTime;
	@ProtoField(7)
	public String cmd;
	@ProtoField(8)
	public String parameter;


	@Override
	public void decode(int fieldNumber, Object value) {
		// The cases mirror the ProtoField numbers above; a new field needs both an annotation and
		// a case here, or its value is dropped.
		switch(fieldNumber) {
		case 1:
			day = (String) value;
			break;
		case 2:
			level = (Integer) value;
			break;
		case 3:
			type = (Integer) value;
			break;
		case 4:
			bizType = (String) value;
			break;
		case 5:
			startTime = (Long) value;
			break;
		case 6:
			endTime = (Long) value;
			break;
		case 7:
			cmd = (String) value;
			break;
		case 8:
			parameter = (String) value;
			break;
		}
	}
}
