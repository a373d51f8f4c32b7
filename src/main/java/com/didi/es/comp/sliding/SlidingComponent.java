package com.didi.es.comp.sliding;

import com.didi.component.base.BaseComponent;

/**
 * The nearby cars sliding on the page's map. It has neither view nor presenter: no server path of
 * this version lists nearby cars, and the map draws the cars that the order's own components add.
 */
public class SlidingComponent extends BaseComponent {
}
