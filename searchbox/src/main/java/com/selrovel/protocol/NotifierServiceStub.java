/*
 * Receiving side of NotifierService: a subclass implements onReceive, and onTransact unpacks
 * incoming Parcels into that call. asInterface returns the local object when the binder lives in
 * the same process, and otherwise wraps it in a NotifierServiceProxy.
 */
package com.selrovel.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for NotifierService
 */
public abstract class NotifierServiceStub extends Binder
        implements NotifierService {

    private static final String DESCRIPTOR = "com.selrovel.protocol.INotifierService";

    /**
     * Transaction code shared with the proxy; both sides must agree on it.
     */
    static final int TRANSACTION_onReceive = IBinder.FIRST_CALL_TRANSACTION + 0;

    public NotifierServiceStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static NotifierService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
        if (iface != null && iface instanceof NotifierService) {
            return (NotifierService) iface;
        } else {
            return new NotifierServiceProxy(binder);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            throws RemoteException {
        switch (code) {
            case TRANSACTION_onReceive: {
                // Rejects a parcel whose leading interface token differs from DESCRIPTOR, which is
                // the token the proxy writes first.
                data.enforceInterface(DESCRIPTOR);
                final String action = data.readString();
                // A 0 marker means the sender passed a null Bundle.
                final Bundle bundle = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                this.onReceive(action, bundle);
                return true;
            }
            // Answers Binder's standard descriptor query with DESCRIPTOR.
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
        // Any other code falls back to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
    }

}
