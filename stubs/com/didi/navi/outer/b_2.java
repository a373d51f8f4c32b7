// Stand-in for the navigation SDK's factory (its engine is not here): makes the passenger
// controller.
package com.didi.navi.outer;

import android.content.Context;

import com.didi.map.travel.c;

public final class b_2 {
    private b_2() {
    }

    public static c a(Context context) {
        return new c(context);
    }
}
