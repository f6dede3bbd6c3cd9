/*
 * Supplies the certificate callbacks. verifyKey checks a pushed certificate chain, stores it and
 * records its version under "seqnum". getKey turns the stored certificate's public key into a
 * ParcelableSslPublicKey holding the modulus, the exponent and that seqnum, and falls back to
 * DefaultPublicKeyManager's key when that fails. certToPublicKey parses the key's string form, so
 * it depends on that text holding a {name=value,...} section.
 */
package anetwork.channel.ssl;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.ssl.constant.CheckCert;
import anetwork.channel.ssl.constant.SslMode;
import anetwork.channel.util.HexUtil;
import anetwork.channel.util.NetworkUtils;

import java.security.cert.X509Certificate;
import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;

/**
 * 证书回调接口
 *
 */
public class SslCallbackImpl implements PublicKeyProvider {

    //默认是0-RTT模式
    private int sslMode = SslMode.SSL_0_RTT.intValue();

    public SslCallbackImpl(Context mContext){
        // Initialises the network SDK settings with the given context when the provider is
        // constructed.
        NetworkSdkSetting.init(mContext);
    }

    @Override
    public int verifyKey(byte[] certChainBytes, int version) {
        TBSdkLog.i("ANet.SslCallbackImpl", "[putCertificate]证书下发 seqnum:" +version + " cert:" + (certChainBytes==null? "":new String(certChainBytes)));
        int checkCert = CheckCert.USEABLE.intValue();
        // A missing or empty chain is rejected before validation, so nothing is written and the
        // stored seqnum stays as it was.
        if (certChainBytes == null || certChainBytes.length == 0) {
            //此处非法参数，返回false之类代表连接不可用
            return checkCert = CheckCert.NOT_USEABLE.intValue();
        }

        boolean pass = CertificateValidator.validateCertificate(certChainBytes);
        if (pass) {
            TBSdkLog.i("ANet.SslCallbackImpl", "证书链检验成功，写入seqnum,cert");
            boolean succ = CertificateValidator.writeCertificate(certChainBytes, version);
            // seqnum is stored only after a successful write; a valid chain whose write fails
            // still returns USEABLE and keeps the previous seqnum.
            if (succ) {
                NetworkUtils.put("seqnum", version);
            }
            checkCert = CheckCert.USEABLE.intValue();
        } else {
            TBSdkLog.i("ANet.SslCallbackImpl", "证书链检验失败");
            checkCert = CheckCert.NOT_USEABLE.intValue();
        }
        return checkCert;
    }

    @Override
    public ParcelableSslPublicKey getKey() {
        X509Certificate certificate = CertificateValidator.getCertificate();
        ParcelableSslPublicKey pubkey = certToPublicKey(certificate);
        // Null here covers both a missing stored certificate and any parse failure inside
        // certToPublicKey.
        if (pubkey == null) {
        	TBSdkLog.i("ANet.SslCallbackImpl", "certToPublicKey pubkey:"+pubkey+" try to getDefault pubKey");
        	DefaultPublicKeyManager manager = DefaultPublicKeyManager.getInstance();
        	pubkey = manager.getPublicKey();
        }
		TBSdkLog.i("ANet.SslCallbackImpl", "[getPublicKey]证书提取 pubkey:" + pubkey);
        return pubkey;
    }

    public ParcelableSslPublicKey certToPublicKey(X509Certificate cert) {
        if (cert != null) {
        	// Locks on this instance, so concurrent conversions on one provider run one at a time.
        	synchronized(this) {
        		// For key text such as "{modulus=c0ff,publicExponent=10001}", the pairs below give
        		// modulus "c0ff" and exponent "10001".
        		String pubKeyStr = cert.getPublicKey() + "";
           
        		try {
        			HashMap<String, String> pair = new HashMap<String, String>();
        			int beginIdx = pubKeyStr.indexOf("{");
        			int endIdx = pubKeyStr.indexOf("}");
        			// With no closing brace, everything after the opening brace is parsed.
        			endIdx = endIdx == -1 ? pubKeyStr.length() : endIdx;
        			if (beginIdx == -1) {
        				TBSdkLog.i("ANet.SslCallbackImpl", "pk content error:" + pubKeyStr);
        				return null;
        			}
        			String keyPairStr = pubKeyStr.substring(beginIdx + 1, endIdx);
        			String[] kvArray = keyPairStr.split(",");
        			if (kvArray != null) {
        				for (int i = 0; i < kvArray.length; i++) {
        					String kv = kvArray[i];
        					String[] kvSplit = kv.split("=");
        					// Items without exactly one '=' are logged and skipped; a repeated
        					// name keeps its last value.
        					if (kvSplit != null && kvSplit.length == 2) {
        						pair.put(kvSplit[0], kvSplit[1]);
        					} else {
        						TBSdkLog.i("ANet.SslCallbackImpl", "kv:" + kvSplit);
        					}
        				}
        			}

        			String modulus = pair.get("modulus");
        			String publicExponent = pair.get("publicExponent");
        			long num = -1;
        			try {
        				num = NetworkUtils.getLong("seqnum");
        			} catch (Throwable e) {
        				TBSdkLog.w("ANet.SslCallbackImpl","seqnum:"+num+" "+e);
        			}
        			// The cast keeps only the low 32 bits of the stored long.
        			int seqnum = (int) num;
        			// A value of -1, including the fallback left when the read throws, is replaced
        			// by 1.
        			if (seqnum == -1) {
        				seqnum = 1;
        			}

        			TBSdkLog.i("ANet.SslCallbackImpl", "modulus:" + modulus + " publicExponet:" + publicExponent + " seqnum" + seqnum);
        			// Both values must be non-empty; otherwise the method returns null and getKey
        			// uses the default key.
        			if (!TextUtils.isEmpty(modulus) && !TextUtils.isEmpty(publicExponent)) {
        				// Pads an odd-length hex exponent to whole bytes: "10001" becomes
        				// "010001", which gives three bytes.
        				if (publicExponent.length() >= 0 && publicExponent.length() % 2 == 1) {
        					publicExponent = "0" + publicExponent;
        				}
        				byte[] moduleByte = HexUtil.hexStringToBytes(modulus);
        				byte[] exponentByte = HexUtil.hexStringToBytes(publicExponent);

        				return new ParcelableSslPublicKey(moduleByte, exponentByte, seqnum, 0);

        			}
        		} catch (Exception e) {
        			// Any parsing or hex-conversion exception is printed and leads to the null
        			// return below.
        			e.printStackTrace();
        		}
        	}
        } else {
        	TBSdkLog.i("ANet.SslCallbackImpl", "certificate=" + cert);
        }
        return null;
    }
}
