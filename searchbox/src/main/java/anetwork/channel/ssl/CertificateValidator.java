/*
 * Validates an X.509 certificate bundle given as bytes, and stores or loads a certificate file in
 * the app's files directory. validateCertificate parses the bytes and picks the certificate whose
 * subject CN equals DOMAIN. It then checks that certificate's dates against the device clock and
 * validates the whole list as a PKIX path against the platform's trusted issuers. The first step
 * that fails is logged and reported to network statistics with result code -261. writeCertificate
 * and getCertificate share one lock and the file from getCertFile, which needs
 * NetworkSdkSetting.context.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.statist.RequestStatistics;
import anetwork.channel.statist.StatUtils;
import anetwork.channel.util.CertFileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.TBSdkLog;

public class CertificateValidator {

    private static String DOMAIN = "m.shop.example";

    /**
     * Returns true only when all four steps pass; each failure returns false at once, so the later
     * checks are skipped.
     */
    public static Boolean validateCertificate(byte[] clientCert) {
        Boolean acceptable = true;
        List<X509Certificate> certlist = parseCertificates(clientCert);

        if (certlist == null) {
            acceptable = false;
            reportValidationError("Certificate failed:byteToCert Failed");
            return acceptable;
        }

        // Only this certificate's dates are checked directly; the path validation below covers the
        // list as a whole.
        X509Certificate domainCert = findCertByDomain(certlist, DOMAIN);
        if (domainCert == null) {
            acceptable = false;
            reportValidationError("Certificate failed:Domain Failed");
            return acceptable;
        }
        TBSdkLog.i("ANet.CertificationValiditor", "Certificate :Domain passed");
        //check cert date
        if (!isDateValid(domainCert)) {
            acceptable = false;
            reportValidationError("Certificate failed:Date Failed");
            return acceptable;
        }
        TBSdkLog.i("ANet.CertificationValiditor", "Certificate :Date passed");
        // The parsed list, in the order it appears in the bytes, becomes the path, and PKIX
        // expects it to run from the end-entity certificate up toward the trust anchor.
        if (!validateCertPath(certlist)) {
            acceptable = false;
            reportValidationError("Certificate failed:Cert Path Failed");
            return acceptable;
        }
        return acceptable;
    }

    private static void reportValidationError(String message) {
        try {
            TBSdkLog.e("ANet.CertificationValiditor", message);
            // createStatMap may return null, and then nothing is committed; any Throwable raised
            // while reporting is swallowed, so the validation result is unaffected.
            Map<String, String> monitorMap = StatUtils.createStatMap(message, null);
            if (monitorMap != null) {
                monitorMap.put("resultCode", String.valueOf(-261));
                monitorMap.put("exceptionType", "rt");
                RequestStatistics.commitNetworkException(monitorMap);
            }
        } catch (Throwable t) {
            //ignore commit monitor error
        }
    }

    /**
     * Stores the bytes in the file from getCertFile and returns CertFileUtil's result; the method
     * shares a lock with getCertificate, so a read never overlaps a write.
     */
    public static synchronized boolean writeCertificate(byte[] value, int length) {
        boolean result = CertFileUtil.write(value, getCertFile());
        TBSdkLog.i("ANet.CertificationValiditor", "写入证书:" + result);
        return result;
    }

    public static synchronized X509Certificate getCertificate() {
        TBSdkLog.i("ANet.CertificationValiditor", "[getCertifications]");
        X509Certificate theOnlyCert = null;
        // Returns null when the read yields nothing; otherwise it returns the DOMAIN certificate
        // from the stored bundle, or null when parsing fails or nothing matches.
        byte[] bytes = CertFileUtil.read(getCertFile());
        if (bytes != null) {
            List<X509Certificate> certlist = parseCertificates(bytes);
            theOnlyCert = findCertByDomain(certlist, DOMAIN);
        } else {
            TBSdkLog.w("ANet.CertificationValiditor", "getCertification error certs:" + bytes);
        }
        return theOnlyCert;
    }

    private static File getCertFile() {
        File certFile = null;
        Context mContext = NetworkSdkSetting.context;

        if (mContext != null) {
            // The path is the app's files directory plus /CA.cert; without a context the method
            // returns null.
            String certName = mContext.getFilesDir().getAbsolutePath() + "/CA.cert";
            certFile = new File(certName);
        } else {
            TBSdkLog.i("ANet.CertificationValiditor", "context :" + mContext);
        }

        return certFile;
    }

    private static X509Certificate findCertByDomain(List<X509Certificate> certlist, String domain) {
        X509Certificate tempCert = null;
        if (certlist != null) {
            for (int i = 0; i < certlist.size(); i++) {
                tempCert = certlist.get(i);
                // Entries without a subject are skipped, and the first match in list order wins,
                // so any later duplicates are ignored.
                if (tempCert == null || tempCert.getSubjectDN() == null)
                    continue;
                // getName() returns an RFC 2253 string such as CN=a.test,O=Org, which
                // hasCommonName splits into its parts.
                String subjectName = tempCert.getSubjectX500Principal().getName();
                if (subjectName != null && hasCommonName(subjectName, domain)) {
                    return tempCert;
                }
            }
        }
        return null;
    }

    private static boolean hasCommonName(String subjectName, String domain) {
        // The regex splits on commas that are not preceded by a backslash, so an escaped comma
        // stays inside its value. For example, "CN=a.test, O=X" gives "CN=a.test" and " O=X", and
        // trimming plus a case-insensitive compare also matches "cn=A.TEST".
        for (String rdn : subjectName.split("(?<!\\\\),")) {
            if (rdn.trim().equalsIgnoreCase("CN=" + domain)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDateValid(X509Certificate cert) {
        boolean isDateValid = false;
        if (cert != null) {
            try {
                // Uses the device clock, so a wrong device time can fail this step.
                cert.checkValidity(new Date());
                isDateValid = true;
            } catch (CertificateExpiredException e) {
                TBSdkLog.w("ANet.CertificationValiditor", "CertificateExpiredException", e);
            } catch (CertificateNotYetValidException e) {
                TBSdkLog.w("ANet.CertificationValiditor", "CertificateNotYetValidException", e);
            }
        }
        return isDateValid;
    }

    private static List<X509Certificate> parseCertificates(byte[] bytes) {
        ByteArrayInputStream certStream = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            certStream = new ByteArrayInputStream(bytes);
            // Returns the parsed list only when the factory hands back a List; any other
            // collection type, or a CertificateException, leads to null.
            Collection<X509Certificate> theCollection = (Collection<X509Certificate>) certFactory
                    .generateCertificates(certStream);
            if (theCollection != null) {
                return (theCollection instanceof List<?>) ? (List<X509Certificate>) theCollection
                        : null;
            }
        } catch (CertificateException ce) {
            ce.printStackTrace();
        } finally {
            if (certStream != null) {
                try {
                    certStream.close();
                } catch (IOException e) {

                }
            }

        }
        return null;
    }

    private static X509Certificate[] getSystemAcceptedIssuers() {
        X509Certificate[] arrayOfCertificates = null;
        TrustManagerFactory tf = null;

        try {
            if (tf == null) {
                tf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initializing with a null KeyStore loads the platform's default trusted
                // certificates.
                tf.init((KeyStore) null);
            }
            TrustManager[] tms = tf.getTrustManagers();
            X509TrustManager theTrustManager = null;
            // The first X509TrustManager found is used; if there is none, the method returns null.
            for (int i = 0; i < tms.length; i++) {
                if (tms[i] instanceof X509TrustManager) {
                    theTrustManager = (X509TrustManager) tms[i];
                    break;
                }
            }
            if (theTrustManager != null) {
                arrayOfCertificates = theTrustManager.getAcceptedIssuers();
            }
        } catch (Exception exception) {
            TBSdkLog.w("ANet.CertificationValiditor", "", exception);
        }
        return arrayOfCertificates;
    }

    /**
     * Builds a trust anchor from each accepted system issuer and runs the default
     * CertPathValidator; any exception yields false, including the one PKIXParameters raises for
     * an empty anchor set.
     */
    private static Boolean validateChain(CertPath chain) {
        Boolean isTrusted = false;
        try {
            Set<TrustAnchor> trustAchors = new HashSet<TrustAnchor>();

            X509Certificate[] acceptedCerts = getSystemAcceptedIssuers();
            List<TrustAnchor> sysTrustAnchors = new ArrayList<TrustAnchor>();

            if (acceptedCerts != null) {
                for (int i = 0; i < acceptedCerts.length; i++) {
                    sysTrustAnchors.add(new TrustAnchor(acceptedCerts[i], null));
                }
            }
            Set<TrustAnchor> anchors = new HashSet<TrustAnchor>(sysTrustAnchors);
            trustAchors.addAll(anchors);

            PKIXParameters params;
            params = new PKIXParameters(trustAchors);
            // Revocation checking is turned off for these parameters, while Security.setProperty
            // changes a process-wide setting, not only this validation.
            params.setRevocationEnabled(false);
            Security.setProperty("ocsp.enable", "true");

            CertPathValidator cpv = CertPathValidator
                    .getInstance(CertPathValidator.getDefaultType());

            PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult) cpv.validate(chain,
                    params);
            // validate throws on failure rather than returning null, so reaching a non-null result
            // means the path was accepted.
            if (result != null) {
                isTrusted = true;
            }
        } catch (Exception e) {
            TBSdkLog.w("ANet.CertificationValiditor", "validateChain exception", e);
        }
        return isTrusted;
    }

    public static Boolean validateCertPath(List<X509Certificate> aChain) {
        Boolean isTrusted = false;
        try {
            // Any exception while building the path, including one caused by a null list, is
            // logged and yields false.
            CertPath certPath = CertificateFactory.getInstance("X.509").generateCertPath(aChain);
            isTrusted = validateChain(certPath);
        } catch (Exception e) {
            TBSdkLog.w("ANet.CertificationValiditor", "Certificateion Validator error", e);
            isTrusted = false;
        }
        return isTrusted;
    }
}
