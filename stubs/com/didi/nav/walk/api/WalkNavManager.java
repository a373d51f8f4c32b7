// Stand-in for the walking navigation SDK's entry (com.didi.nav.walk.api), which no registry serves
// and which is not rebuilt (a navigation engine): it takes what the app hands it, and offers no walk.
package com.didi.nav.walk.api;

import android.content.Context;

public final class WalkNavManager {
    private static final WalkNavPlanner PLANNER = new WalkNavPlanner();

    private WalkNavManager() {
    }

    public static WalkNavPlanner getWalkNavPlanner() {
        return PLANNER;
    }

    public static void startWalkNav(Context context, WalkNavParams params) {
    }
}
