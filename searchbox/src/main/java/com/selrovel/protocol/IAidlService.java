/*
 * Declares seven calls and carries them across a Binder. The stub decodes each transaction code on
 * the service side and dispatches it to its own abstract methods, while the nested proxy encodes
 * the same arguments on the caller side. Both sides must agree on the descriptor, on the code
 * order starting at FIRST_CALL_TRANSACTION and on the argument layout for each code; changing any
 * of these breaks calls between builds that differ. asInterface hands back the local object when
 * caller and service share a process, so no parceling happens.
 */
package com.selrovel.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of LWPService: the calls a process without its own connection makes.
 */
public interface IAidlService extends IInterface {

    void send(Bundle bundle) throws RemoteException;

    void logout() throws RemoteException;

    void tokenChanged(String rid, String token) throws RemoteException;

    void deviceTokenChanged(String rid, String token) throws RemoteException;

    void refreshCacheHeader() throws RemoteException;

    void disconnect() throws RemoteException;

    void setNotifier(NotifierService notifier) throws RemoteException;

    abstract class IAidlServiceStub extends Binder implements IAidlService {
        private static final String DESCRIPTOR = "com.selrovel.protocol.IAidlService";
        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION. onTransact relies on this for
         * its range check and for its default branch.
         */
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_logout = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_tokenChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_deviceTokenChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_refreshCacheHeader = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setNotifier = IBinder.FIRST_CALL_TRANSACTION + 6;

        public IAidlServiceStub() {
            // Registers this object as the local interface for DESCRIPTOR, so queryLocalInterface
            // finds it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the object itself when the binder lives in this
         * process. Otherwise it returns a proxy that transacts remotely.
         */
        public static IAidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IAidlService) {
                return (IAidlService) iface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's interface query with the descriptor, before the range check
            // runs.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's default handling.
            if (code < TRANSACTION_send || code > TRANSACTION_setNotifier) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the caller wrote a different interface token.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_send:
                    // A leading int flags whether a bundle follows, and 0 means null. This matches
                    // what the proxy writes.
                    send(0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_logout:
                    logout();
                    break;
                case TRANSACTION_tokenChanged:
                    tokenChanged(data.readString(), data.readString());
                    break;
                case TRANSACTION_deviceTokenChanged:
                    deviceTokenChanged(data.readString(), data.readString());
                    break;
                case TRANSACTION_refreshCacheHeader:
                    refreshCacheHeader();
                    break;
                case TRANSACTION_disconnect:
                    disconnect();
                    break;
                // Only TRANSACTION_setNotifier can reach this branch, because the range check
                // already excluded every other code. The binder read here is wrapped through
                // NotifierServiceStub.
                default:
                    setNotifier(NotifierServiceStub.asInterface(data.readStrongBinder()));
                    break;
            }
            // Writes the no-exception header that the proxy's readException expects. A null reply,
            // as with a one-way call, skips this step.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }

        private static final class Proxy implements IAidlService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Shared marshalling for all seven proxy methods. It writes the token and then the
             * arguments for the given code, in the same order onTransact reads them; codes without
             * arguments send only the token. Parameters a code does not use are passed as null.
             */
            private void call(int code, Bundle bundle, String rid, String token, IInterface notifier) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_send) {
                        if (bundle != null) {
                            data.writeInt(1);
                            bundle.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    } else if (code == TRANSACTION_tokenChanged || code == TRANSACTION_deviceTokenChanged) {
                        data.writeString(rid);
                        data.writeString(token);
                    } else if (code == TRANSACTION_setNotifier) {
                        // A null notifier is sent as a null binder.
                        data.writeStrongBinder(notifier == null ? null : notifier.asBinder());
                    }
                    // Flags 0 make the call synchronous, so the caller blocks until the service
                    // returns.
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception the service side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from the pool and go back to it even if transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void send(Bundle bundle) throws RemoteException {
                call(TRANSACTION_send, bundle, null, null, null);
            }

            @Override
            public void logout() throws RemoteException {
                call(TRANSACTION_logout, null, null, null, null);
            }

            @Override
            public void tokenChanged(String rid, String token) throws RemoteException {
                call(TRANSACTION_tokenChanged, null, rid, token, null);
            }

            @Override
            public void deviceTokenChanged(String rid, String token) throws RemoteException {
                call(TRANSACTION_deviceTokenChanged, null, rid, token, null);
            }

            @Override
            public void refreshCacheHeader() throws RemoteException {
                call(TRANSACTION_refreshCacheHeader, null, null, null, null);
            }

            @Override
            public void disconnect() throws RemoteException {
                call(TRANSACTION_disconnect, null, null, null, null);
            }

            @Override
            public void setNotifier(NotifierService notifier) throws RemoteException {
                call(TRANSACTION_setNotifier, null, null, null, notifier);
            }
        }
    }
}
