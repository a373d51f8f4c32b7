package com.didi.es.comp.dnlsliding;

import com.didi.es.comp.sliding.SlidingComponent;

/** The nearby-cars component of the dnl pages (home 10001, confirm 10030): as {@link SlidingComponent}. */
public class DnlSlidingComponent extends SlidingComponent {
}
