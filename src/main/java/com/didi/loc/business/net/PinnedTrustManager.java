/*
 * Decides TLS certificate checks: client chains are always refused, and a server chain passes only
 * when its first certificate equals the pinned one. getAcceptedIssuers offers the pinned
 * certificate, or an empty array when none was given.
 */
package com.didi.loc.business.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 只信任固定的一张证书：服务端证书链的首张证书须与它一致。没有固定证书时拒绝一切连接。
 */
class PinnedTrustManager implements X509TrustManager {

    private final X509Certificate pinned;

    PinnedTrustManager(X509Certificate pinned) {
        this.pinned = pinned;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("client certificates are not accepted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Only chain[0] is compared; Certificate.equals compares encoded bytes, so a reissued
        // certificate differs even when it has the same key.
        if (pinned == null || chain == null || chain.length == 0 || !pinned.equals(chain[0])) {
            throw new CertificateException("server certificate does not match the pinned one");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return pinned == null ? new X509Certificate[0] : new X509Certificate[]{pinned};
    }
}
