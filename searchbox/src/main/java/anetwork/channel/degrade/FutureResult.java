/*
 * A ParcelableFuture that forwards every call to a replaceable inner future, so a request can move
 * from SPDY to HTTP without the caller changing futures. cancel, isCancelled and isDone return
 * false while no inner future is set.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import mtopsdk.common.util.TBSdkLog;

public class FutureResult extends ParcelableFuture.Stub {

	public ParcelableFuture delegate;
	
	private FutureResult() {
		super();
	}
	
	/**
	 * Volatile because the degrade callback sets it on one thread while get reads it on another.
	 */
	volatile boolean refreshing = false; 
	
	public FutureResult(ParcelableFuture delegate) {
		this.delegate = delegate;
	}
	
	public void setDelegate(ParcelableFuture delegate) {
		this.delegate = delegate;
	}

    public void refreshDelegate(ParcelableFuture delegate) {
        TBSdkLog.i("ANet.FutureResult", "[refreshDelegate]");
        this.refreshing = true;
        this.setDelegate(delegate);
    }
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		boolean ret = false;
		if (delegate != null) {
			try {
				// A RemoteException is printed and the result stays false.
				ret = delegate.cancel(mayInterruptIfRunning);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	public boolean isCancelled() {
		boolean ret = false;
		if (delegate != null) {
			try {
				// Any exception is swallowed and reported as false.
				ret = delegate.isCancelled();
			} catch (Exception e) {
			}
		}
		return ret;
	}

	@Override
	public boolean isDone() {
		boolean ret = false;
		if (delegate != null) {
			try {
				ret = delegate.isDone();
			} catch (Exception e) {
			}
		}
		return ret;
	}

	@Override
	public NetworkResponse get(long timeoutMs) throws RemoteException {
		NetworkResponse response = null;
		if (delegate != null) {
			response = delegate.get(timeoutMs);
			// After a refresh, get runs again on the new future with the full timeout. In
			// syncSend's case the total wait can therefore reach 20000 + 20000 ms.
			if (refreshing) {
				refreshing = false;
				return this.get(timeoutMs);
			}
		}
		return response;
	}

}
