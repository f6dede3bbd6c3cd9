/*
 * Static wrappers around `UtilWX` Put and Get that turn strings into an encrypted form and back.
 * Every call first runs `DataEncryptorUtils.init` with the given context. `encrypt` and `decrypt`
 * pass a `DataContext` carrying the app key bytes, while the dynamic variants pass none. Text from
 * one method goes back through its counterpart.
 */
package com.ali.user.mobile.db;

import android.content.ContextWrapper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.securityjni.UtilWX;
import com.taobao.securityjni.tools.DataContext;

public class DataEncryptor {
    

    /**
     * 数据加密函数
     * @param mContext
     * @param text 需要加密的字符串
     * @return
     */
    public static String encrypt(ContextWrapper mContext,String text){
        //初始化编码类
        UtilWX utilWX = new UtilWX(mContext);
        //通过编码类和DataContext做加密
        String encryptText = utilWX.Put(text,getDataContext(mContext));		
        return  encryptText;

    }
    

    /**
     *数据解密函数
     * @param mContext
     * @param encryptText 需要解密的字符串
     * @return 
     */
    public static String decrypt(ContextWrapper mContext,String encryptText){
        UtilWX utilWX = new UtilWX(mContext);
        //通过编码类和DataContext做解密
        String text = utilWX.Get(encryptText,getDataContext(mContext));//encryptText 需要解密的字符串
        return  text;

    }
    
    
    /**
     * Pairs with `dynamicDecrypt`, which calls Get in the same context-free way. It does not pair
     * with `decrypt`.
     */
    public static String dynamicEncrypt(ContextWrapper mContext,String text){
        DataEncryptorUtils.init(mContext);
        return new UtilWX(mContext).Put(text);
    }
    
    public static String dynamicDecrypt(ContextWrapper mContext,String text){
        DataEncryptorUtils.init(mContext);
        return new UtilWX(mContext).Get(text);
    }
    
    /**
     * 获取DataContext
     * @param mContext
     * @return
     */
    private static  DataContext getDataContext(ContextWrapper mContext){
        // Runs the same init as the dynamic variants before building the context.
        DataEncryptorUtils.init(mContext);
        DataContext dataContext = new DataContext();
        // The app key is read from the data provider on every call. It is turned into bytes with
        // the platform default charset.
        dataContext.extData = DataProviderFactory.getDataProvider().getAppkey().getBytes();
        return dataContext;
    }

}
