/*
 * Stand-in for the YunOS message service's client interface (a system service of that OS, which
 * this host doesn't have). Stub.asInterface, the name every AIDL stub has, gives the interface of
 * a service bound in this process, else null.
 */
package com.yunos.baseservice.cmns_client.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface CmnsClientSDK extends IInterface {

    String getDeviceToken() throws RemoteException;

    abstract class Stub extends Binder implements CmnsClientSDK {
        private static final String DESCRIPTOR = "com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CmnsClientSDK asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CmnsClientSDK ? (CmnsClientSDK) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
