package com.taobao.nbcache;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side base class. Subclasses implement the interface methods; this class unpacks each
 * incoming transaction, calls the matching method and writes the reply.
 */
public abstract class IMultiNBCacheService$Stub extends Binder implements  IMultiNBCacheService{

    /**
     * Codes run consecutively from FIRST_CALL_TRANSACTION, and the proxy sends these same
     * constants. Inserting or reordering one shifts every later code, so client and service would
     * then call different methods.
     */
    static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION);

    static final int TRANSACTION_read = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_getAllKey = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_write = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_remove = (IBinder.FIRST_CALL_TRANSACTION + 4);

    static final int TRANSACTION_removeBlock = (IBinder.FIRST_CALL_TRANSACTION + 5);

    static final int TRANSACTION_setBlockConfig = (IBinder.FIRST_CALL_TRANSACTION + 6);

    static final int TRANSACTION_getCatalog = (IBinder.FIRST_CALL_TRANSACTION + 7);

    static final int TRANSACTION_writeCatalog = (IBinder.FIRST_CALL_TRANSACTION + 8);

    static final int TRANSACTION_removeCatalog = (IBinder.FIRST_CALL_TRANSACTION + 9);

    static final int TRANSACTION_closeBlock = (IBinder.FIRST_CALL_TRANSACTION + 10);

    public IMultiNBCacheService$Stub() {
        // Registers this object under the descriptor, so queryLocalInterface with that descriptor
        // returns this instance instead of needing a proxy.
        this.attachInterface(this, "com.taobao.nbcache.IMultiNBCacheService");
    }


    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        switch (code) {
            // Answers the framework's descriptor query without any interface token check.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.taobao.nbcache.IMultiNBCacheService");
                return true;
            }

            case TRANSACTION_init: {
                // Throws SecurityException before any argument is read if the parcel's leading
                // token does not match this descriptor.
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String cachefileName = data.readString();
                boolean result = this.init(cachefileName);
                // The no-exception marker must precede the result, because the proxy calls
                // readException before reading it. If this.init throws, neither write happens.
                reply.writeNoException();
                reply.writeInt(result ? 1:0);
                return true;
            }

            case TRANSACTION_read: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                String key = data.readString();
                byte[] result = this.read(blockName, key);
                reply.writeNoException();
                // A null result is written as a null array and reaches the proxy as null.
                reply.writeByteArray(result);
                return true;
            }

            case TRANSACTION_getAllKey: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                String[] result = this.getAllKey(blockName);
                reply.writeNoException();
                reply.writeStringArray(result);
                return true;
            }

            case TRANSACTION_write: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                String key= data.readString();
                // The read order mirrors the proxy's write order: the two strings, the byte array,
                // the encrypt flag, then appSecret.
                byte[] buffer = data.createByteArray();
                boolean isEncrypt = data.readInt() != 0;
                int appSecret = data.readInt();

                boolean result = this.write(blockName, key, buffer, isEncrypt, appSecret);
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }

            case TRANSACTION_remove: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                String key = data.readString();
                boolean result = this.remove(blockName, key);
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }

            case TRANSACTION_removeBlock: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                boolean result = this.removeBlock(blockName);
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }

            case TRANSACTION_setBlockConfig: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                ConfigObject config = null;
                // A zero flag means the proxy sent null, so config stays null and nothing more is
                // read.
                if (0 != data.readInt())
                {
                    // Must consume exactly the fields ConfigObject.writeToParcel wrote, or later
                    // reads would be misaligned.
                    config = ConfigObject.CREATOR.createFromParcel(data);
                }

                boolean result = this.setBlockConfig(blockName, config);
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }

            case TRANSACTION_getCatalog: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                String uid = data.readString();
                int[] result = this.getCatalog(blockName,uid);
                reply.writeNoException();
                reply.writeIntArray(result);
                return true;
            }

            case TRANSACTION_writeCatalog: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                String uid = data.readString();
                int category = data.readInt();
                byte[] buffer = data.createByteArray();
                boolean isEncrypt = data.readInt() != 0;
                int appSecret = data.readInt();


                boolean result = this.writeCatalog(blockName, uid, category, buffer, isEncrypt, appSecret);
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }

            case TRANSACTION_removeCatalog: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                String uid = data.readString();
                int category = data.readInt();
                boolean result = this.removeCatalog(blockName, uid, category);
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }

            case TRANSACTION_closeBlock: {
                data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                String blockName = data.readString();
                boolean result = this.closeBlock(blockName);
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }

            default: {
                // Unknown codes go to Binder, which handles its own system transactions and
                // otherwise returns false.
                return super.onTransact(code, data, reply, flags);
            }
        }


    }
}
