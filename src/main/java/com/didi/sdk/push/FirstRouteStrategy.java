/*
 * Always picks the first address; an empty list makes get throw IndexOutOfBoundsException.
 */
package com.didi.sdk.push;

import java.util.List;

class FirstRouteStrategy implements IRouteStrategy {
    @Override
    public String select(List<String> addrs) {
        return addrs.get(0);
    }
}
