/*
 * Lifecycle callbacks that a host forwards to a map component.
 */
package com.didi.map.flow.lifecycle;

import android.os.Bundle;

public interface MapLifecycle {
    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResume2();

    void onStart();

    void onStop();
}
