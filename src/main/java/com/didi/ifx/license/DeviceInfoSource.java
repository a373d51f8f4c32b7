/*
 * Static pass-throughs that return four values from the class m unchanged, under descriptive
 * names.
 */
package com.didi.ifx.license;

import com.didichuxing.security.safecollector.m;

class DeviceInfoSource {
    static String getImei() {
        return m.g();
    }

    static String getMacAddress() {
        return m.h();
    }

    static String getSerialNumber() {
        return m.i();
    }

    static String getModel() {
        return m.j();
    }
}
