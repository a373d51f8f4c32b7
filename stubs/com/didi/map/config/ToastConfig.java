// Stand-in for the map SDK's transport settings class named on its RPC services (not served): HTTP is the only transport.
package com.didi.map.config;

public class ToastConfig {
}
