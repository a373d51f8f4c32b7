/*
 * Abstract base for the network-integration parameter provider: it fixes defaults for manual
 * httpdns initialization, DNS parameters and the transmission switch, and leaves traffic tag,
 * channel string, user id and city id to each subclass.
 */
package com.didi.sdk.netintegration.common;

import android.content.Context;

import com.didi.sdk.netintegration.basecore.NetParamsAPI;

import didihttpdns.model.DnsParam;

/**
 * basic Parameters for NetIntegration
 */
public abstract class CommonNetParamsAPI implements NetParamsAPI {

    // 是否手动初始化httpdns
    @Override
    public boolean manualInitHttpDns() {
        return false;
    }

    // 获取Dns参数实现 不需要可不实现
    @Override
    public DnsParam getDnsParam() {
        return null;
    }

    /**
     * 用于标识流量的来源
     */
    @Override
    public abstract int getFlowTag();

    /**
     * 渠道号，字符串表示
     */
    @Override
    public abstract String getTerminalTag();

    /**
     * 获取用户id
     */
    @Override
    public abstract String getUid();

    /**
     * @return cityid
     */
    @Override
    public abstract int getCityID(Context context);

    /**
     * 默认开启
     *
     * @return true 表示开启 false表示不开启
     */
    @Override
    public boolean getTransEnable(Context context) {
        // Enabled unless a subclass overrides it; the Context is not read here.
        return true;
    }

}
