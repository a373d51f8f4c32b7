package com.didi.es.base.location;

/**
 * The app's location subscription under the name the older pages use; see
 * {@link com.didi.es.biz.common.map.location.LocationManager2}.
 */
public class LocationManager2 extends com.didi.es.biz.common.map.location.LocationManager2 {
}
