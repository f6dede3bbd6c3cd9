/*
 * Hands out one shared PublicKeyProvider. getInstance returns the holder's single factory, and
 * getSslCallback builds a SslCallbackImpl from the first non-null context, then returns that same
 * object on later calls.
 */
package anetwork.channel.ssl;

import android.content.Context;

/**
 * Describe：单例工厂类
 */
public class SslCallbackFactory {

    /**
     * Static, so all factories share this one provider; creating it is guarded by locking the
     * holder's instance.
     */
    private static PublicKeyProvider sslCallback = null;

    /**
     * 默认构造函数
     */
    SslCallbackFactory() {
    }

    public synchronized static SslCallbackFactory getInstance() {
        return SslFactoryHolder.instance;
    }

    /**
     * 得到证书的回调函数的实现类
     *
     * @param appContext 应用程序上下文
     * @return 返回证书的回调函数实现类
     */
    public PublicKeyProvider getSslCallback(Context appContext) {
        PublicKeyProvider sslCallbackTemp = null;
        // A null context returns null without creating the cached provider or handing it out.
        if (appContext == null) {
            sslCallbackTemp = null;
        } else {
            synchronized (SslFactoryHolder.instance) {
                // Only the first non-null context is used; contexts passed on later calls are
                // ignored.
                if (sslCallback == null) {
                    sslCallback = new SslCallbackImpl(appContext);
                }
            }
            sslCallbackTemp = sslCallback;
        }
        return sslCallbackTemp;
    }

}
