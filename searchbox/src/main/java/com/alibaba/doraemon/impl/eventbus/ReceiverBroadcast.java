/*
 * Holds one broadcast received while the activity was stopped, with its context and intent, so
 * ReceiverMaid can deliver it on resume.
 */
package com.alibaba.doraemon.impl.eventbus;

import android.content.Context;
import android.content.Intent;

class ReceiverBroadcast {

	final ReceiverMaid maid;
	
	public Context mContext;
	public Intent mIntent;

	public ReceiverBroadcast(ReceiverMaid maid, Context context, Intent intent) {
		this.maid = maid;
		this.mContext = context;
		this.mIntent = intent;
	}

}
