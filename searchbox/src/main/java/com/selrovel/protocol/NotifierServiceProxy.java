/*
 * Client side of NotifierService: writes each onReceive call into a Parcel and sends it to the
 * remote binder.
 */
package com.selrovel.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NotifierServiceProxy implements NotifierService {

    private IBinder remote;

    NotifierServiceProxy(IBinder remoteProxy) {
        this.remote = remoteProxy;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onReceive(final String action, final Bundle bundle)
            throws RemoteException {
        final Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.selrovel.protocol.INotifierService");
            data.writeString(action);
            // A 1 or 0 marker tells the stub whether a Bundle follows. The write order here must
            // match the reads in NotifierServiceStub.onTransact.
            if (null != bundle) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // FLAG_ONEWAY with a null reply makes the call return without waiting for the
            // receiver.
            remote.transact(NotifierServiceStub.TRANSACTION_onReceive, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

}
