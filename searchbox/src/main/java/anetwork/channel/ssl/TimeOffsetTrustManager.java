/*
 * Checks server certificates by judging their validity dates with the device clock shifted by a
 * time offset, then defers to the platform's default X509 trust manager. The offset comes from
 * XStateManager in seconds, and a blank or unparsable value means no shift. Client checks do
 * nothing, and accepted issuers come from the delegate.
 */
package anetwork.channel.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XStateManager;

public class TimeOffsetTrustManager implements X509TrustManager {

    X509TrustManager delegate;

    public TimeOffsetTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        factory.init((KeyStore) null);
        TrustManager[] tms = factory.getTrustManagers();
        // delegate stays null if no X509TrustManager is found, and the later checks would then
        // throw a NullPointerException.
        for (int i = 0; i < tms.length; i++) {
            if (tms[i] instanceof X509TrustManager) {
                delegate = (X509TrustManager) tms[i];
                break;
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        Calendar calLogger = Calendar.getInstance();
        // 设备时间戳偏移量
        String timeOffsetStr = XStateManager.getTimeOffset();
        long timeOffset = 0;
        if (StringUtils.isNotBlank(timeOffsetStr)) {
            try {
                timeOffset = Long.parseLong(timeOffsetStr);
            } catch (NumberFormatException e) {
                TBSdkLog.e("ANetX509TrustManager", "[getTimeOffset] parse t_offset failed");
            }
        }
        // Example: an offset of "3600" moves the check time one hour ahead of the device clock;
        // the cast to int cuts off offsets beyond the int range.
        calLogger.add(Calendar.SECOND, (int) timeOffset);
        Date dateCurrentTime = calLogger.getTime();

        // A certificate outside its validity window at the shifted time throws here, before the
        // delegate runs.
        for (int i = 0; i < chain.length; i++) {
            chain[i].checkValidity(dateCurrentTime);
        }

        try {
            // The delegate judges dates by the unshifted device time, so a failure caused by an
            // expired or not-yet-valid date is dropped, since the dates were already judged with
            // the offset above; other causes are rethrown.
            delegate.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            TBSdkLog.w("ANetX509TrustManager", "CertificateException", e);

            Throwable cause = e;
            // Only the causes below the top exception are examined, not e itself.
            while (cause.getCause() != null) {
                cause = cause.getCause();
                if (cause instanceof CertificateExpiredException
                        || cause instanceof CertificateNotYetValidException) {
                    return;
                }
            }

            throw e;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
