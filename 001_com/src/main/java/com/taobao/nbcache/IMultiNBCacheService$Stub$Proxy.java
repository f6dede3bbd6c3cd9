package com.taobao.nbcache;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy. Each method writes its arguments in exactly the order the matching case in
 * IMultiNBCacheService$Stub.onTransact reads them. Reordering or adding a field means changing
 * both sides together.
 */
class IMultiNBCacheService$Stub$Proxy implements IMultiNBCacheService {
    private IBinder remote;

    public IMultiNBCacheService$Stub$Proxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
    	return remote;
    }

    @Override
    public boolean init(String cachefileName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            // The token must equal the descriptor the stub checks with enforceInterface, or the
            // service rejects the call with a SecurityException.
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(cachefileName);

            // Flags 0 make this a synchronous call: the thread blocks until the service has
            // written the reply.
            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_init, data, reply, 0);
            // Rethrows an exception the service reported. It must run before the result is read,
            // because the status marker sits ahead of the result in the reply.
            reply.readException();
            // The stub writes booleans as 1 or 0, so any nonzero int reads as true.
            _result = (0 != reply.readInt());
        }
        finally
        {
            // Both parcels return to the pool even when transact or readException throws. The
            // result has already been copied out, because a recycled parcel must not be read.
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public byte[] read(String blockName, String key) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        byte[] _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);
            data.writeString(key);

            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_read,data,reply,0);
            reply.readException();
            // This is null when the service returned a null array, so callers must handle null as
            // well as an empty array.
            _result = reply.createByteArray();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public String[] getAllKey(String blockName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String[] _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);
            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_getAllKey, data, reply, 0);
            reply.readException();
            // As with read, this may be null rather than empty.
            _result = reply.createStringArray();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean write(String blockName,String key,byte[] buffer, boolean isEncrypt, int appSecret) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);
            data.writeString(key);
            // A null buffer is sent as a null array, and the stub's createByteArray then passes
            // null to write.
            data.writeByteArray(buffer);
            // Booleans travel as ints; the stub treats any nonzero value as true.
            data.writeInt(isEncrypt == true ? 1:0);
            data.writeInt(appSecret);
            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_write, data, reply, 0);
            reply.readException();
            _result = (0 != reply.readInt());
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean remove(String blockName,String key) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);
            data.writeString(key);
            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_remove,data,reply,0);
            reply.readException();
            _result = reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean removeBlock(String blockName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);
            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_removeBlock, data, reply, 0);
            reply.readException();
            _result = reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean setBlockConfig(String blockName, ConfigObject config) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);
            // A leading 1 or 0 tells the stub whether a ConfigObject follows. For 0 the stub reads
            // nothing more and passes null.
            if (null != config) {
                data.writeInt(1);
                // Field order here must match what ConfigObject.CREATOR reads back on the service
                // side.
                config.writeToParcel(data, 0 /* parcelableFlags */);
            }
            else{
                data.writeInt(0);
            }

            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_setBlockConfig, data, reply, 0);
            reply.readException();
            _result = (0 != reply.readInt());
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public int[] getCatalog(String blockName,String uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int[] _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);
            data.writeString(uid);

            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_getCatalog,data,reply,0);
            reply.readException();
            // This is null when the service returned null.
            _result = reply.createIntArray();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean writeCatalog(String blockName,String uid,int category,byte[] buffer,boolean isEncrypt,int appSecret) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);
            data.writeString(uid);
            // category comes before buffer here and in the stub. Swapping them on one side would
            // misread every later field.
            data.writeInt(category);
            data.writeByteArray(buffer);
            data.writeInt(isEncrypt == true ? 1:0);
            data.writeInt(appSecret);
            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_writeCatalog, data, reply, 0);
            reply.readException();
            _result = (0 != reply.readInt());
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean removeCatalog(String blockName,String uid,int category) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);
            data.writeString(uid);
            data.writeInt(category);

            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_removeCatalog,data,reply,0);
            reply.readException();
            _result = reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean closeBlock(String blockName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
            data.writeString(blockName);

            remote.transact(IMultiNBCacheService$Stub.TRANSACTION_closeBlock, data, reply, 0);
            reply.readException();
            _result = reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

}
