package com.didi.es.comp.dnllocation;

import com.didi.es.comp.location.LocationComponent;

/** The location component of the dnl pages (home 10001): the same as {@link LocationComponent}. */
public class DnlLocationComponent extends LocationComponent {
}
