/*
 * Carries calls of a cache interface between processes over Binder, using two classes that mirror
 * each other. Proxy runs in the caller: each method fills a request Parcel with the interface
 * token and its arguments, sends it under a transaction code, then reads an exception header and
 * the result from the reply. Stub runs in the service: onTransact matches the code, checks the
 * token, reads the same fields in the same order, calls the abstract implementation and writes a
 * no-exception header followed by the result. Booleans travel as ints, 1 or 0, and a ConfigObject
 * travels behind an int presence flag.
 */
package com.taobao.nbcache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 基于非阻塞的缓存IPC接口
 *
 */


public interface IMultiNBCacheService extends IInterface  {



    /**
     * 缓存初始化
     * @param cachefileName
     * @return
     * @throws RemoteException
     */
    public boolean init(String cachefileName) throws RemoteException;



    /**
     * 读取缓存数据
     * @param blockName
     * @param key
     * @return
     * @throws RemoteException
     */
    public byte[] read(String blockName,String key) throws RemoteException;



    /**
     * 获取所有key
     * @param blockName
     * @return
     * @throws RemoteException
     */
    public String[] getAllKey(String blockName) throws RemoteException;


    /**
     * 写入缓存数据
     * @param blockName
     * @param key
     * @param buffer
     * @param isEncrypt
     * @param appSecret
     * @return
     * @throws RemoteException
     */
    public boolean write(String blockName,String key,byte[] buffer,boolean isEncrypt,int appSecret) throws RemoteException;



    /**
     * 删除指定数据
     * @param blockName
     * @param key
     * @return
     * @throws RemoteException
     */
    public boolean remove(String blockName,String key) throws RemoteException;



    /**
     * 删除块
     * @param blockName
     * @return
     * @throws RemoteException
     */
    public boolean removeBlock(String blockName) throws RemoteException;



    /**
     * 设置块属性
     * @param blockName
     * @param config
     * @return
     * @throws RemoteException
     */
    public boolean setBlockConfig(String blockName,ConfigObject config) throws RemoteException;



    /**
     * 获取分类的信息
     * @param blockName
     * @param uid
     * @return
     * @throws RemoteException
     */
    public int[] getCatalog(String blockName,String uid) throws RemoteException;



    /**
     * 添加缓存分类
     * @param blockName
     * @param uid
     * @param category
     * @param buffer
     * @param isEncrypt
     * @param appSecret
     * @return
     * @throws RemoteException
     */
    public boolean writeCatalog(String blockName,String uid,int category,byte[] buffer,boolean isEncrypt,int appSecret) throws RemoteException;



    /**
     * 删除分类
     * @param blockName
     * @param uid
     * @param category
     * @return
     * @throws RemoteException
     */
    public boolean removeCatalog(String blockName,String uid,int category) throws RemoteException;



    /**
     * 关闭块数据
     * @param blockName
     * @return
     * @throws RemoteException
     */
    public boolean closeBlock(String blockName) throws RemoteException;

    /**
     * Service-side base class: a subclass supplies the eleven cache methods, and onTransact
     * unpacks each incoming call onto them. Because the Stub is both the Binder and the interface,
     * a caller in the same process can reach it without marshalling.
     */
    public static abstract class Stub extends Binder implements  IMultiNBCacheService{

        /**
         * These codes are all that identifies a method between processes; Proxy sends the same
         * constants that onTransact switches on, so every process talking to this service must use
         * the same numbering.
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

        /**
         * The highest code in use is FIRST_CALL_TRANSACTION + 10. A new method takes the next free
         * offset and needs both a case in onTransact and a Proxy method.
         */
        static final int TRANSACTION_closeBlock = (IBinder.FIRST_CALL_TRANSACTION + 10);

        /**
         * Registers this object under its descriptor, so queryLocalInterface with the same
         * descriptor returns this instance instead of a proxy.
         */
        public Stub() {
            this.attachInterface(this, "com.taobao.nbcache.IMultiNBCacheService");
        }


        /**
         * The Stub is itself the Binder that is handed to other processes.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads the request fields in Proxy's order, calls the implementation, then
         * writes writeNoException before the result, because Proxy calls readException first and
         * reads the result after it. Returning true tells the framework that the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                // Answers the framework's descriptor query, which carries no interface token, so
                // this case reads nothing and replies with the descriptor string alone.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.taobao.nbcache.IMultiNBCacheService");
                    return true;
                }

                case TRANSACTION_init: {
                    // Throws SecurityException if the token Proxy wrote does not match this
                    // descriptor; it also moves the read position past the token, so it must run
                    // before any argument is read.
                    data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                    String cachefileName = data.readString();
                    // For calls from another process this runs on one of the service's binder
                    // threads, so implementations can be entered concurrently.
                    boolean result = this.init(cachefileName);
                    reply.writeNoException();
                    // The boolean is sent as an int, and Proxy treats any non-zero value as true.
                    reply.writeInt(result ? 1:0);
                    return true;
                }

                case TRANSACTION_read: {
                    data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                    String blockName = data.readString();
                    String key = data.readString();
                    // A null result from read is written by writeByteArray as length -1 and comes
                    // back as null from Proxy's createByteArray.
                    byte[] result = this.read(blockName, key);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }

                case TRANSACTION_getAllKey: {
                    data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                    String blockName = data.readString();
                    String[] result = this.getAllKey(blockName);
                    reply.writeNoException();
                    // writeStringArray likewise marks a null array, so the caller receives null
                    // rather than an empty array.
                    reply.writeStringArray(result);
                    return true;
                }

                case TRANSACTION_write: {
                    data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                    String blockName = data.readString();
                    String key= data.readString();
                    // Reads the length-prefixed array that Proxy wrote with writeByteArray; a null
                    // buffer arrives as null.
                    byte[] buffer = data.createByteArray();
                    // isEncrypt arrives as an int and any non-zero value means true, matching
                    // Proxy's 1/0 encoding; appSecret is read last because Proxy writes it last.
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
                    // Presence flag written by Proxy: 0 means the caller passed null and no
                    // ConfigObject fields follow, so config stays null; non-zero means the
                    // object's fields come next and CREATOR rebuilds them into a ConfigObject.
                    if (0 != data.readInt())
                    {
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
                    // A null catalog array is marked by writeIntArray, so Proxy's createIntArray
                    // returns null.
                    int[] result = this.getCatalog(blockName,uid);
                    reply.writeNoException();
                    reply.writeIntArray(result);
                    return true;
                }

                case TRANSACTION_writeCatalog: {
                    data.enforceInterface("com.taobao.nbcache.IMultiNBCacheService");
                    String blockName = data.readString();
                    String uid = data.readString();
                    // Here category sits between uid and buffer, the same position Proxy writes it
                    // in.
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

                // Codes not listed here, including reserved framework codes such as
                // DUMP_TRANSACTION, go to Binder.onTransact, which returns false for codes it does
                // not know.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }


        }

        /**
         * Client-side proxy. Each method writes its arguments in exactly the order the matching case in
         * IMultiNBCacheService.Stub.onTransact reads them. Reordering or adding a field means changing
         * both sides together.
         */
        static class Proxy implements IMultiNBCacheService {
            /**
             * The service's Binder, possibly in another process; every call goes through its
             * transact.
             */
            private IBinder remote;

            public Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            /**
             * Returns the remote Binder rather than this proxy, so passing the interface on hands
             * over the service's Binder.
             */
            @Override
            public IBinder asBinder() {
            	return remote;
            }

            @Override
            public boolean init(String cachefileName) throws RemoteException {
                // Both parcels come from the framework pool and go back to it in the finally
                // block, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken("com.taobao.nbcache.IMultiNBCacheService");
                    data.writeString(cachefileName);

                    // Flags 0 makes a two-way call: transact blocks until the service has written
                    // the reply.
                    remote.transact(Stub.TRANSACTION_init, data, reply, 0);
                    // Consumes the header that onTransact wrote with writeNoException; if the
                    // service side sent an exception instead, it is rethrown here and no result is
                    // read.
                    reply.readException();
                    _result = (0 != reply.readInt());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                // _result is assigned only inside try, so this line is reached only after a reply
                // has been read successfully.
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

                    remote.transact(Stub.TRANSACTION_read,data,reply,0);
                    reply.readException();
                    // createByteArray returns null when the service wrote a null array, so callers
                    // must handle a null result as well as an empty one.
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
                    remote.transact(Stub.TRANSACTION_getAllKey, data, reply, 0);
                    reply.readException();
                    // Null here when the service returned a null array.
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
                    // writeByteArray writes the length before the bytes, or -1 for a null buffer,
                    // which onTransact's createByteArray turns back into null.
                    data.writeByteArray(buffer);
                    // Encoded as 1 or 0; onTransact decodes it with != 0.
                    data.writeInt(isEncrypt == true ? 1:0);
                    data.writeInt(appSecret);
                    remote.transact(Stub.TRANSACTION_write, data, reply, 0);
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
                    remote.transact(Stub.TRANSACTION_remove,data,reply,0);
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
                    remote.transact(Stub.TRANSACTION_removeBlock, data, reply, 0);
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
                    // Writes the presence flag that onTransact expects before the ConfigObject
                    // fields; for null only the 0 flag is sent, and the service receives a null
                    // config.
                    if (null != config) {
                        data.writeInt(1);
                        // Flag 0 rather than PARCELABLE_WRITE_RETURN_VALUE, since config is an
                        // argument and not a return value.
                        config.writeToParcel(data, 0 /* parcelableFlags */);
                    }
                    else{
                        data.writeInt(0);
                    }

                    remote.transact(Stub.TRANSACTION_setBlockConfig, data, reply, 0);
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

                    remote.transact(Stub.TRANSACTION_getCatalog,data,reply,0);
                    reply.readException();
                    // createIntArray gives null when the service returned a null array.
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
                    // category goes after uid and before buffer, matching the writeCatalog case in
                    // onTransact.
                    data.writeInt(category);
                    data.writeByteArray(buffer);
                    data.writeInt(isEncrypt == true ? 1:0);
                    data.writeInt(appSecret);
                    remote.transact(Stub.TRANSACTION_writeCatalog, data, reply, 0);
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
                    // category is written last, after uid, which is the order the removeCatalog
                    // case reads.
                    data.writeInt(category);

                    remote.transact(Stub.TRANSACTION_removeCatalog,data,reply,0);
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

                    remote.transact(Stub.TRANSACTION_closeBlock, data, reply, 0);
                    reply.readException();
                    // Decoded as in init: 0 is false and any other value is true.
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
    }
}
