/*
 * Decides whether a server's certificate chain is trusted. The platform's default trust manager is
 * tried first, and only if it rejects the chain is the chain compared against certificates bundled
 * as raw resources. The bundled certificates are read when each instance is built. Client
 * certificates are not checked.
 */
package com.android.volley.toolbox.ssl;

import android.content.Context;

import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.sing.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ChangbaX509TrustManager implements X509TrustManager {
    /**
     * Raw resource ids, read in this order. Each resource must hold one X.509 certificate.
     */
    private static int[] CAPaths = new int[]{R.raw.startssl, R.raw.rapidssl, R.raw.rapidllg3, R.raw.ops};
    private X509TrustManager sunJSSEX509TrustManager;
    /**
     * Field initialisers run before the constructor body, so the resources are loaded before the
     * default manager is looked up.
     */
    private List<X509Certificate> ourCertList = getLocalTrustX509Certificates();

    public ChangbaX509TrustManager() throws KeyStoreException,
            NoSuchAlgorithmException {
        // create a "default" JSSE X509TrustManager.
        TrustManagerFactory factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());

        // 参数为null时，使用默认的cacerts
        factory.init((KeyStore) null);

        TrustManager[] trustmanagers = factory.getTrustManagers();
        for (int i = 0; i < trustmanagers.length; i++) {
            if (trustmanagers[i] instanceof X509TrustManager) {
                sunJSSEX509TrustManager = (X509TrustManager) trustmanagers[i];
                // Stops at the first X509 manager, so the message below prints only when none was
                // found.
                return;
            }
        }

        System.err.println("Could not initialize ssl CA");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509CertificateArray, String s)
            throws CertificateException {
        // 不校验客户端证书
    }

    /**
     * checkServerTrusted方法：先用系统默认的证书校验，失败时再用本地信任的证书校验。
     */
    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        try {
            //用系统默认的根证书检查
            sunJSSEX509TrustManager.checkServerTrusted(certificates, authType);
        } catch (CertificateException e) {
            //检查本地信任的证书
            if (certificates != null) {
                // Accepts the chain if some certificate at index i equals a bundled one and every
                // certificate below it chains up to it. For example, in a chain of leaf,
                // intermediate and root where only the intermediate is bundled, the match is at i
                // = 1, so only the leaf is checked.
                for (int i = 0; i < certificates.length; i++) {
                    X509Certificate cert = certificates[i];
                    for (X509Certificate cert1 : ourCertList) {
                        if (cert.equals(cert1) && isChainValid(certificates, i)) {
                            System.out.println("Trust Cert: " + cert.getSubjectDN());
                            // 证书匹配
                            return;
                        }
                    }
                }
            }
            // No bundled match was found, so the default manager's rejection is rethrown.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 检查证书链从服务器证书到本地信任证书的每一级签名和有效期
     */
    private static boolean isChainValid(X509Certificate[] chain, int anchorIndex) {
        // Checks each certificate below the anchor for current validity and for a signature by the
        // next one. With anchorIndex 0 the loop is skipped and true is returned. Any exception
        // yields false.
        try {
            for (int k = 0; k < anchorIndex; k++) {
                chain[k].checkValidity();
                // getBasicConstraints gives -1 for a non-CA, or else its path length limit. That
                // limit must cover the k - 1 intermediates below it, so at k = 2 a limit of 0
                // fails.
                if (k > 0 && chain[k].getBasicConstraints() < k - 1) {
                    return false;
                }
                chain[k].verify(chain[k + 1].getPublicKey());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.sunJSSEX509TrustManager.getAcceptedIssuers();
    }

    /**
     * 生成本地信任的证书
     */
    private List<X509Certificate> getLocalTrustX509Certificates() {
        List<X509Certificate> validateCAs = new ArrayList<>();

        try {
            Context context = LiveApplication.getInstance();
            // 生成本地的trustManager
            KeyStore localtrustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            localtrustStore.load(null, null);

            // 信任的证书数组
            for (int CAResourceId : CAPaths) {
                Certificate validateCA = getCertificateById(context, CAResourceId);
                // Reusing one alias replaces the previous entry, so the store holds a single
                // certificate when a new factory reads it back.
                localtrustStore.setCertificateEntry("ca", validateCA);
                // 使用默认的算法生成关系
                TrustManagerFactory localfactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());

                // 设置为keystore 本地信任的证书
                localfactory.init(localtrustStore);

                TrustManager[] trustmanagers = localfactory.getTrustManagers();
                for (int i = 0; i < trustmanagers.length; i++) {
                    if (trustmanagers[i] instanceof X509TrustManager) {
                        X509Certificate[] x509Certs = ((X509TrustManager) trustmanagers[i])
                                .getAcceptedIssuers();
                        for (X509Certificate x509Cert : x509Certs) {
                            validateCAs.add(x509Cert);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, but the certificates already collected are still
            // returned.
            e.printStackTrace();
        }
        return validateCAs;
    }

    /**
     * 生成信任的证书
     */
    public static Certificate getCertificateById(
            Context context, int resourceId) throws CertificateException,
            IOException {
        // 生成证书
        CertificateFactory certificateFactory = CertificateFactory
                .getInstance("X.509");

        // 读取证书
        InputStream in = null;
        Certificate cerca = null;
        in = context.getResources().openRawResource(resourceId);

        // The stream is closed even when parsing throws, and parse errors reach the caller.
        try {
            // 证书工厂根据证书文件的流生成证书 cer
            cerca = certificateFactory.generateCertificate(in);
            System.out.println("ca=" + ((X509Certificate) cerca).getSubjectDN());
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return cerca;
    }

}
