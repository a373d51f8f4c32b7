/*
 * Builds a TLS socket factory whose only trust manager is a PinnedTrustManager holding one X.509
 * certificate parsed from the given string. The constructor parses the string, wraps the
 * certificate, initialises an SSLContext with that manager, and keeps the resulting socket factory
 * for getSocketFactory.
 */
package com.didi.loc.business.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

class CertSocketFactory {

    private final SSLSocketFactory socketFactory;
    private final PinnedTrustManager trustManager;

    public CertSocketFactory (final String pinned) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        // Parsing does not throw here: a blank or unparsable string gives null, which is passed to
        // PinnedTrustManager as it is.
        final X509Certificate cert = parseCertificate(pinned);
        this.trustManager = new PinnedTrustManager(cert);

        // TLS context backed by the pinned trust manager
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // With null key managers no client certificate is offered, and with a null random source
        // the default SecureRandom is used.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
        this.socketFactory = sslContext.getSocketFactory();
    }

    private static X509Certificate parseCertificate(final String raw) {
        // Null or whitespace-only input returns null before any parsing.
        if (raw == null || raw.trim().isEmpty()) return null;

        // getBytes uses the platform default charset.
        final InputStream stream = new ByteArrayInputStream(raw.getBytes());
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // Reads the first certificate in the stream; any exception is printed and the method
            // returns null.
            return (X509Certificate)factory.generateCertificate(stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing is best effort, and any error on close is ignored.
            try { stream.close(); } catch (Throwable ignore) {}
        }
        return null;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }
}
