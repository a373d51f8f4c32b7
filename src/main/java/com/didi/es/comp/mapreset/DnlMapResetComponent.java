package com.didi.es.comp.mapreset;

/** The map reset button of the dnl and car hailing pages: as {@link MapResetComponent}. */
public class DnlMapResetComponent extends MapResetComponent {
}
