// Stands in for the Tencent map SDK's wrapper of an element drawn on the map (not served); nothing is drawn here.
package com.tencent.tencentmap.mapsdk.maps.internal;

public interface MapElementWrapper {
}
