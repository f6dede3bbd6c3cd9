package com.taobao.nbcache;

import android.os.IInterface;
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


}
