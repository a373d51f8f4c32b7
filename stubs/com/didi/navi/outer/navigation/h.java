// Stand-in for the navigation SDK's context holder (its engine is not here).
package com.didi.navi.outer.navigation;

import android.content.Context;

public final class h {
    public static Context p;

    private h() {
    }
}
