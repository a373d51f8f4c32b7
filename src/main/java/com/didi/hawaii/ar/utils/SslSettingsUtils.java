package com.didi.hawaii.ar.utils;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

import didinet.SslConfig;

public class SslSettingsUtils {
    static final String DISABLE_CERT_ENCRYPTION_TOGGLE = "disable_certificate_encryption_toggle";

    /**
     * The remote toggle picks which socket factory and trust manager pair goes on the builder. The
     * same builder is returned for chaining.
     */
    public static HttpRpcClient.Builder applySslSettings(HttpRpcClient.Builder builder) {
        SslConfig sslConfig = SslConfig.getInstance();
        if (ApolloSdk.getToggle(DISABLE_CERT_ENCRYPTION_TOGGLE).isEnabled()) {
            builder.setSSLSocketFactory(sslConfig.getUnencryptedSslSocketFactory(), sslConfig.getUnencryptedTrustManager());
        } else {
            builder.setSSLSocketFactory(sslConfig.getSslSocketFactory(), sslConfig.getTrustManager());
        }
        return builder;
    }
}
