/*
 * Binder interface with one call passing an action and an optional Bundle across processes.
 */
package com.selrovel.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface NotifierService
        extends IInterface {

    void onReceive(String action, Bundle bundle)
            throws RemoteException;
}
