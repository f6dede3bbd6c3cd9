/*
 * Carries startSeq, endSeq, timestamp, maxPts, maxHighPts, a hasMore flag and a SyncDataModel
 * list; it is the result type of SyncService.getDiff and is nested in SyncPushModel.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;

import java.util.List;

public final class SyncPushPackageModel implements ProtoMessage { 
	@ProtoField(1)
	public Long startSeq;
	@ProtoField(2)
	public Long endSeq;
	@ProtoField(3)
	public Long timestamp;
	@ProtoField(4)
	public Long maxPts;
	@ProtoField(5)
	public Boolean hasMore;
	@ProtoField(6)
	public List<SyncDataModel> data;
	@ProtoField(7)
	public Long maxHighPts;


	@Override
	public void decode(int fieldNumber, Object value) {
		switch(fieldNumber) {
		case 1:
			startSeq = (Long) value;
			break;
		case 2:
			endSeq = (Long) value;
			break;
		case 3:
			timestamp = (Long) value;
			break;
		case 4:
			maxPts = (Long) value;
			break;
		case 5:
			// Stays null if field 5 never arrives; unboxing it then throws NullPointerException.
			hasMore = (Boolean) value;
			break;
		case 6:
			data = (List<SyncDataModel>) value;
			break;
		case 7:
			maxHighPts = (Long) value;
			break;
		}
	}
}
