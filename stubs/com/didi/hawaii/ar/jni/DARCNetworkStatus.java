// Stand-in for the AR navigation engine's native network status (no native library here).
package com.didi.hawaii.ar.jni;

public enum DARCNetworkStatus {
    DARCNetworkStatus_NotReachable,
    DARCNetworkStatus_ReachableViaWiFi,
    DARCNetworkStatus_ReachableViaWWAN
}
