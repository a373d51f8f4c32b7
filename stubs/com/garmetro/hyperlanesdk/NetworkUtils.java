// Stand-in for com.garmetro.hyperlanesdk.NetworkUtils: the Hyperlane SDK's helpers (outside code).
package com.garmetro.hyperlanesdk;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The network fields of a Hyperlane event.
 */
class NetworkUtils {

    /**
     * The first IPv4 address of an interface that is up and not the loopback, or "" when there is
     * none.
     */
    static String getIpAddress(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "";
        }
        return "";
    }
}
