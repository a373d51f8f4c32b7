/*
 * Supplies a View that implementations choose from a line number and a stage.
 */
package com.didi.map.synctrip.sdk.routedata;

import android.view.View;

public interface ViewProvider {
    View obtainView(int line, int stage);
}
