/*
 * Binder answering three transaction codes defined in PidGetterService. A report call stores the
 * caller's pid and uid in the shared static array, with an expiry time per task id. Two fetch
 * calls reply with one of the service's static flags.
 */
package com.taobao.android.sso.internal;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class PidGetterBinder extends Binder {
	final PidGetterService pidService;

	PidGetterBinder(PidGetterService service) {
		super();
		this.pidService = service;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		if (code == PidGetterService.REPORT_PID) {
			int taskid = data.readInt();
			// Read inside onTransact, so pid and uid identify the remote process making this
			// transaction.
			int reportPid = Binder.getCallingPid();
			int reportUid = Binder.getCallingUid();
			// Locking the shared array keeps the lookup-then-insert atomic across binder threads.
			synchronized (PidGetterService.sTokenArray) {
			TokenInfo tokens = PidGetterService.sTokenArray.get(reportPid);
			if(tokens == null){
				tokens = new TokenInfo();
				PidGetterService.sTokenArray.put(reportPid, tokens);
			}
			
			tokens.mPid = reportPid;
			tokens.mUid = reportUid;
			// A report at time T stores T+60000 for that task id, and a repeated task id
			// overwrites its earlier time.
			long time = System.currentTimeMillis() + PidGetterService.PID_INVALIDATE_TIME;
			tokens.mTokens.put(taskid, time);
			}
			
			return true;
		}else if(code == PidGetterService.FETCH_GETAUTHTOKEN_PIDSTATE){
			reply.writeBooleanArray(new boolean[]{PidGetterService.sIsGetAuthTokenHasPid});
			return true;
		}else if(code == PidGetterService.FETCH_ADDACCOUNT_PIDSTATE){
			reply.writeBooleanArray(new boolean[]{PidGetterService.sIsAddAccountHasPid});
			return true;
		}
		// Unknown codes go to the default Binder handling.
		return super.onTransact(code, data, reply, flags);
	}

}
