/*
 * Extends the map library's MapView without adding behavior; the three constructors pass their
 * arguments to the matching superclass constructors.
 */
package com.didichuxing.es.comp.map;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends com.didi.common.map.MapView {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
