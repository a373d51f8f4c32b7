// Stands in for the DiDi network library's TLS settings: both pairs are the platform's default
// socket factory and trust manager (the library's certificate encryption is not kept).
package didinet;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslConfig {

    private static final SslConfig INSTANCE = new SslConfig();
    private X509TrustManager trustManager;
    private SSLSocketFactory socketFactory;

    private SslConfig() {
    }

    public static SslConfig getInstance() {
        return INSTANCE;
    }

    public synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return trustManager;
    }

    public synchronized SSLSocketFactory getSslSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{getTrustManager()}, null);
                socketFactory = context.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return socketFactory;
    }

    public X509TrustManager getUnencryptedTrustManager() {
        return getTrustManager();
    }

    public SSLSocketFactory getUnencryptedSslSocketFactory() {
        return getSslSocketFactory();
    }
}
