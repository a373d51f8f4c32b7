package com.didi.sdk.netintegration.basecore;

import android.content.Context;

import didihttpdns.model.DnsParam;

/**
 * What the app tells the network integration: the user, the city, and how traffic is tagged.
 */
public interface NetParamsAPI {

    DnsParam getDnsParam();

    String getUid();

    int getCityID(Context context);

    boolean getTransEnable(Context context);

    int getFlowTag();

    String getTerminalTag();

    boolean manualInitHttpDns();
}
