/*
 * Reports each tap on "add address" on the empty address page to analytics through OmegaSDK.
 */
package com.didi.address.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * 地址页的埋点：空白页里“添加地址”的点击。
 */
public final class AddressTracker {

    private AddressTracker() {
    }

    public static void trackAddAddressClick() {
        OmegaSDK.trackEvent("poi_empty_add_address_ck");
    }
}
