package com.didi.es.biz.common.home.v3.home.homefragment.animation;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

/**
 * Animation 复位
 */

public final class ViewResetUtil {
    /**
     * Sets the view to fixed values: three to 1 and five to 0, then the two half-size values
     * below.
     */
    public static void reset(View v) {
        ViewCompat.c(v, 1f);
        ViewCompat.j(v, 1f);
        ViewCompat.i(v, 1f);
        ViewCompat.b(v, 0f);
        ViewCompat.a(v, 0f);
        ViewCompat.f(v, 0f);
        ViewCompat.h(v, 0f);
        ViewCompat.g(v, 0f);
        // Integer division runs before the cast, so a 101px height gives 50, not 50.5. An
        // unmeasured view gives 0.
        ViewCompat.l(v, (float) (v.getMeasuredHeight() / 2));
        ViewCompat.k(v, (float) (v.getMeasuredWidth() / 2));
        ViewCompat.G(v)
                .a((Interpolator) null)
                .b(0L);
    }

}
