package com.didi.sdk.netintegration.basecore;

import android.content.Context;

/**
 * The network integration: keeps the app's network parameters. Its interceptor
 * (SensitiveParamInterceptor) joins every RPC request on its own.
 */
public class NetIntegration {

    private static final NetIntegration INSTANCE = new NetIntegration();

    private Context context;
    private NetParamsAPI params;

    private NetIntegration() {
    }

    public static NetIntegration getInstance() {
        return INSTANCE;
    }

    public void init(Context context, NetParamsAPI params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }
}
