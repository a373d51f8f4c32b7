// Stand-in for com.didi.sdk.push.IRouteStrategy: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

import java.util.List;

/**
 * Picks the address to connect to among the push server's addresses.
 */
interface IRouteStrategy {

    String select(List<String> addrs);
}
