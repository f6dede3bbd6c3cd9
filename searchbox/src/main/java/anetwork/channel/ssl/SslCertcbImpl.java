/*
 * Adapts a PublicKeyProvider to the SPDY library's SslCertcb callbacks. Certificate pushes go to
 * verifyKey, and public-key requests go to getKey, whose result is copied field by field into an
 * SslPublickey. With no provider, certificates are reported NOT_USEABLE and no key is returned.
 * The session argument is never consulted.
 */
package anetwork.channel.ssl;

import anetwork.channel.ssl.constant.CheckCert;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdySession;
import org.android.spdy.SslCertcb;
import org.android.spdy.SslPermData;
import org.android.spdy.SslPublickey;

/**
 * Describe：适配SslCertcb接口实现证书预置、证书提取
 */
public class SslCertcbImpl implements SslCertcb {

    private PublicKeyProvider sslCallback;
    private SslListener statCallback;

    public SslCertcbImpl(PublicKeyProvider sslCallback, SslListener statCallback) {
        this.sslCallback = sslCallback;
        this.statCallback = statCallback;
    }

    @Override
	public int putCertificate(SpdySession session, byte[] certBytes, int seqnum) {
		if (null == sslCallback) {
			TBSdkLog.d("ANet.SslCertcbImpl", "[The ParcelableSslCallback is null.]");
            return CheckCert.NOT_USEABLE.intValue();
        }
        // The provider's status code is returned unchanged.
        return sslCallback.verifyKey(certBytes, seqnum);
	}

	@Override
	public SslPublickey getPublicKey(SpdySession session) {
		if (null == sslCallback) {
			TBSdkLog.d("ANet.SslCertcbImpl", "[The ISslCallback is null.]");
            return null;
        }
		ParcelableSslPublicKey mParcelableSslPublicKey = sslCallback.getKey();
		SslPublickey mSslPublickey = null;
		// A null provider key gives a null SslPublickey rather than an empty one.
		if (null != mParcelableSslPublicKey) {
			mSslPublickey = new SslPublickey();
			mSslPublickey.module = mParcelableSslPublicKey.module;
			mSslPublickey.exponent = mParcelableSslPublicKey.exponent;
			mSslPublickey.seqnum = mParcelableSslPublicKey.seqNum;
			mSslPublickey.error = mParcelableSslPublicKey.errorCode;
		} else {
            TBSdkLog.e("ANet.SslCertcbImpl", "[The ParcelableSslPublickey is null.]");
        }
		return mSslPublickey;
		
	}

	@Override
	public void getPerformance(SpdySession session, SslPermData data) {
		
	}

    @Override
    public String toString() {
        // Calls getPublicKey with a null session, so each time this object is printed the provider
        // is asked for a key.
        return "SslCertcbImpl [sslCallback=" + sslCallback + ", getPublicKey()=" + getPublicKey(null) + ", toString()=" + super.toString() + "]";
    }
	
}
