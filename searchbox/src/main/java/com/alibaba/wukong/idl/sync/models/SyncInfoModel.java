/*
 * Holds four Long fields, pts, seq, timestamp and highPts, and is the request type of each
 * SyncService call; decode sets one per call by field number, 1 to 4.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

public final class SyncInfoModel implements ProtoMessage { 
	@ProtoField(1)
	public Long pts;
	@ProtoField(2)
	public Long seq;
	@ProtoField(3)
	public Long timestamp;
	@ProtoField(4)
	public Long highPts;

	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			pts = (Long) value;
			break;
		case 2:
			seq = (Long) value;
			break;
		case 3:
			timestamp = (Long) value;
			break;
		case 4:
			highPts = (Long) value;
			break;
		}
	}
}
