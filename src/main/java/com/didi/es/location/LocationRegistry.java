package com.didi.es.location;

/** The location dispatcher under the name some screens use; see {@link LocationDispatcher}. */
public class LocationRegistry extends LocationDispatcher {
}
